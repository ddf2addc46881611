// Stand-in for the crash and analytics kit library (not served here): an event with three text
// attributes. See README.
package unnamed;

public class qw extends rf<qw> {

    @Override
    String a() {
        return "content";
    }

    public qw b(String name) {
        return put("name", name);
    }

    public qw c(String type) {
        return put("type", type);
    }

    public qw a(String id) {
        return put("id", id);
    }
}
