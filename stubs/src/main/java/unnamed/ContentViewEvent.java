// Stand-in for the crash and analytics kit library (not served here): an event with three text
// attributes. See README.
package unnamed;

public class ContentViewEvent extends PredefinedEvent<ContentViewEvent> {

    @Override
    String getPredefinedType() {
        return "content";
    }

    public ContentViewEvent putContentName(String name) {
        return put("name", name);
    }

    public ContentViewEvent putContentType(String type) {
        return put("type", type);
    }

    public ContentViewEvent putContentId(String id) {
        return put("id", id);
    }
}
