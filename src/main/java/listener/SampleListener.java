package listener;

public interface SampleListener {
}
