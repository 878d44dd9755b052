package platform.push;

public class SvenPush {
    /** Small icon of push notifications. */
    public static int iconResourceId = R.drawable.push_icon;
}
