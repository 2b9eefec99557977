package photo.crop.core.app.screen.tools;

/**
 * One point of a traced outline.
 */
public class TouchPoint {
    public float x;
    public float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
