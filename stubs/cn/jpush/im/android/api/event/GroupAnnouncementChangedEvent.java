// Stand-in for the IM SDK: event posted to a group's members when an announcement is published.
package cn.jpush.im.android.api.event;

public class GroupAnnouncementChangedEvent {

    private final long mGroupID;

    public GroupAnnouncementChangedEvent(long groupID) {
        mGroupID = groupID;
    }

    public long getGroupID() {
        return mGroupID;
    }
}
