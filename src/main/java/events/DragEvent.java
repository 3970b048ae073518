package events;

/**
 * Posted on the gateway bus while the home screen's app bar is dragged: progress runs from 0
 * (expanded) to 1 (collapsed).
 */
public class DragEvent {
    private final float progress;

    public DragEvent(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
