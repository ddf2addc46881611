// Stand-in for the crash and analytics kit library (not served here): an event with a type and
// checked attributes. See README.
package unnamed;

public abstract class PredefinedEvent<T extends PredefinedEvent> {

    final EventParams params = new EventParams(new AnswersEventValidator(20, 100));

    /** The event's type. */
    abstract String getPredefinedType();

    @SuppressWarnings("unchecked")
    T put(String key, String value) {
        params.addEntry(key, value);
        return (T) this;
    }
}
