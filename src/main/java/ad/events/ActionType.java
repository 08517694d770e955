/*
 * Ad interaction kinds, each carrying a string label that toString returns instead of the constant
 * name.
 */
package ad.events;

public enum ActionType {

    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");

    public String label;

    ActionType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
