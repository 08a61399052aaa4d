package com.teltevan.cavelwp.depth;

import com.teltevan.cavelwp.CavePreferences;
import com.teltevan.cavelwp.WallpaperContext;
import com.teltevan.cavelwp.display.Viewport;
import com.teltevan.cavelwp.libraries.livewallpaper.camera.LiveWallpaperBase;
import com.teltevan.cavelwp.libraries.settings.PreferenceStore;
import com.teltevan.cavelwp.libraries.settings.SensorListener;

public class TiltParallaxController extends LiveWallpaperBase implements SensorListener {
    public float minOffset;
    public float maxOffset;

    public final float shiftLimit; // Base of the horizontal parallax shift.
    private float velocity;
    public float offset;
    private float lastTilt;

    private CavePreferences.SensorMovementSpeed sensorSpeed;
    private CavePreferences.TransitionSpeed transitionSpeed;

    public TiltParallaxController(final Viewport viewport, final CavePreferences preferences) {
        super(viewport);

        // This is fixed at construction, and onViewportChanged recomputes only the offset bounds.
        shiftLimit = viewport.getHeight() * 0.26f;

        velocity = 0;
        offset = 0;
        // -1 marks that no tilt has been recorded yet, so a reading of exactly -1 is also treated
        // as the first one.
        lastTilt = -1;

        updateBounds(viewport);

        preferences.registerListener(this);

        sensorSpeed = preferences.get(CavePreferences.SensorMovementSpeed.class);
        transitionSpeed = preferences.get(CavePreferences.TransitionSpeed.class);
    }

    @Override
    protected final void onViewportChanged(final Viewport pViewport) {
        super.onViewportChanged(pViewport);
        updateBounds(pViewport);
    }

    @Override
    public final void onOffsetsChanged(final float pX, final float pY, final float pWidth, final float pHeight, final int pDesktop,
                              final int pDesktopCount) {
        // Each desktop index moves e by the transition speed. For example, desktop 2 at speed 100
        // gives -200.
        e = -pDesktop * transitionSpeed.getValue();
    }

    @Override
    public final void onPreferenceChanged(final PreferenceStore pStore, final String key) {
        // A null key changes nothing.
        if (key != null && key.equals(CavePreferences.SensorMovementSpeed.class.getSimpleName())) {
            sensorSpeed = pStore.get(CavePreferences.SensorMovementSpeed.class);

        } else if (key != null && key.equals(CavePreferences.TransitionSpeed.class.getSimpleName())) {
            transitionSpeed = pStore.get(CavePreferences.TransitionSpeed.class);
        }
    }

    /**
     * Sets the velocity of the shifting, scaled by the sensor movement speed.
     * @param velocityDelta Velocity value that shall be applied
     */
    public final void applySensorSpeed(final float velocityDelta) {
        // This replaces the velocity rather than adding to it.
        velocity = sensorSpeed.getValue() * velocityDelta;
    }

    /**
     * Get the current transition velocity (normalized)
     * @return Current transition velocity (normalized)
     */
    public final float getVelocity() {
        return velocity / 60.0f;
    }

    /**
     * Updates the offset based on the change between the last and the current tilt.
     * The first call only records the tilt.
     *
     * @param currentOrientation The current tilt
     * @param parallaxProgress The startup progress of the live wallpaper (to fade in the movement
     * over time)
     */
    public final void updateTilt(final float currentOrientation, final float parallaxProgress) {
        if (lastTilt == -1) {
            lastTilt = currentOrientation;
            return;
        }

        // Full movement below a velocity of 0.15, fading out until 0.55.
        final float absVelocity = Math.abs(getVelocity());
        // For example, an absolute velocity of 0.35 gives (0.55 - 0.35) / 0.4 = 0.5.
        final float decayFactor =
                absVelocity < 0.15f ? 1.0f : absVelocity < 0.55f ? (0.55f - absVelocity) / 0.4f
                        : 0;

        // Ramp up the movement between 40% and 65% of the startup progress.
        final float fadingFactor = parallaxProgress < 0.40f ? 0
                : parallaxProgress < 0.65f ? (parallaxProgress - 0.40f) / 0.25f : 1;

        final float shift = -(decayFactor * fadingFactor)
                * WallpaperContext.angleDifference(lastTilt, currentOrientation)
                * sensorSpeed.getValue();
        lastTilt = currentOrientation;

        // The shift is in degrees relative to 180. For example, a shift of 18 moves the offset by
        // a tenth of maxOffset.
        offset = shift / 180.0f * maxOffset + offset;
    }

    /**
     * Updates the offset range of this camera from the given viewport.
     *
     * @param pViewport
     *            The viewport by which this camera updates its offset range
     */
    protected void updateBounds(final Viewport pViewport) {
        // For example, a width of 480 gives -624.
        minOffset = -pViewport.getWidth() * 1.3f;
        maxOffset = e() * 1.3f + pViewport.getWidth() * 1.3f;
    }

}
