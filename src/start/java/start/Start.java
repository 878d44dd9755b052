/*
 * Drives one screen under Robolectric from system properties: run() starts the local API server,
 * points the app's API host at it, stores a uid and token in the session preferences, opens the
 * screen named by -Dscreen, applies each -Dactions entry and finally prints and draws the result.
 * open() builds an activity directly, places a view or dialog on a plain host activity and fills
 * it from the API, or, for push, drives the push service as a bound client. The fields root,
 * activity, dialog and pager carry what open() set up to act(), find() and printScreen(), so
 * open() must run first. Time passes only inside settle(), which pumps the main looper.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrevel.app.TestSupport;
import com.velrevel.app.base.BasePullToRefreshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs one of the app's screens under Robolectric, doing the host's or caller's part,
 * against the API stand-in (and the push stand-in) on a free port. It prints the texts that the
 * screen shows and writes a PNG of it to target/start/SCREEN.png.
 *
 * mvn test -Dtest=Start -Dscreen=SCREEN [-Dactions=ACTION,...]
 * An action is click:ID, type:ID=TEXT, item:ID=POSITION (list or grid row), back, pulldown, pullup
 * or wait; IDs are resource names (et_search, tv_confirm, ...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the window as large as printScreen lays the screen out, so that the window's own layout keeps a list's scroll
@Config(qualifiers = "w720dp-h1280dp")
public class Start {

    /**
     * Decor view of the shown activity or dialog; find() searches it and printScreen() lays it out
     * and walks it.
     */
    private View root;
    /**
     * Target of back, pull and finishing checks; on dialog and view screens it is the host
     * activity behind them.
     */
    private Activity activity;
    /**
     * True when root is a dialog's window, which printScreen() measures to its own width instead
     * of the full 720.
     */
    private boolean dialog;
    /**
     * Toasts already reported, so each printScreen() prints only a toast shown since its last
     * call.
     */
    private int toasts;
    /**
     * Set only by the news screen; the page action needs it.
     */
    private ViewPager pager;
    /**
     * Lines the push service sent back to this client, in arrival order.
     */
    private final List<String> pushed = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // news is the default; a name that no case of open() matches is taken as an activity class
        // name.
        String screen = System.getProperty("screen", "news");
        // Port 0 lets the server take a free port, read back just below for the host setting.
        standin.ApiStandIn api = standin.ApiStandIn.start(0);
        // Set before any screen opens so that every request the app builds goes to the local
        // server.
        com.velrevel.app.util.ApiConfig.API_HOST = "127.0.0.1:" + api.getPort();
        Context app = com.velrevel.app.VelrevelApplication.getContext();
        // commit() writes synchronously, so the session is stored before the screen starts; -Duid
        // and -Dtoken override the defaults.
        app.getSharedPreferences(com.velrevel.app.account.UserSession.PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", System.getProperty("uid", "1001"))
                .putString("token", System.getProperty("token", "t1001")).commit();
        try {
            open(screen);
            // Gives the screen's first requests and their main-thread callbacks time to complete.
            settle(1500);
            // The push screen sets no root, so there is nothing to act on or draw.
            if (root == null) {
                return;
            }
            // An empty -Dactions splits into one empty string, which the isEmpty check skips, so
            // no action runs.
            for (String action : System.getProperty("actions", "").split(",")) {
                if (!action.isEmpty()) {
                    // Printing before each action shows the state that action was applied to.
                    printScreen();
                    act(action.trim());
                    settle(1000);
                    // getNextStartedActivity takes one started intent off the shadow application's
                    // queue, so each action reports an activity it opened.
                    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (started != null) {
                        System.out.println("opened " + started.getComponent().getClassName() + " " + started.getExtras());
                    }
                }
            }
            // The final state is printed and drawn once, after every action.
            show(screen);
        } finally {
            // Stopped in finally so the server's port is released even if a screen or action
            // throws.
            api.stop();
        }
    }

    private void open(String screen) throws Exception {
        switch (screen) {
            case "group": {
                // The group list arrives as an intent extra, so it is fetched and awaited before
                // the activity is built.
                final List<com.velrevel.app.group.bean.GroupDetailBean> groups = new ArrayList<>();
                com.velrevel.app.group.TopicGroupApi.getGroupList(1,
                        new platform.http.handler.ObjectHandler<com.velrevel.app.group.bean.GroupListBean>() {
                            @Override
                            public void success(com.velrevel.app.group.bean.GroupListBean data) {
                                groups.addAll(data.list);
                            }
                        });
                settle(1500);
                Intent intent = new Intent(com.velrevel.app.VelrevelApplication.getContext(),
                        com.velrevel.app.group.GroupSearchActivity.class);
                // Declared as ArrayList so the Serializable overload of putExtra applies, which a
                // plain List would not match.
                intent.putExtra("all_group", new ArrayList<>(groups));
                // setup() takes the activity through create to resume and makes it visible, so its
                // own requests start here.
                setActivity(Robolectric.buildActivity(com.velrevel.app.group.GroupSearchActivity.class, intent)
                        .setup().get());
                break;
            }
            case "rewards":
                setActivity(Robolectric.buildActivity(com.velrevel.app.personalcenter.MineRewardActivity.class).setup().get());
                break;
            case "messages":
                setActivity(Robolectric.buildActivity(com.velrevel.app.personalcenter.MyTalkListActivity.class).setup().get());
                break;
            case "news": {
                // News is assembled by hand: a ViewPager with the home adapter is set as the
                // content of a plain host activity.
                setActivity(host());
                pager = new ViewPager(activity);
                // The fragment manager attaches page fragments to the pager by its view id, so the
                // pager needs one.
                pager.setId(View.generateViewId());
                activity.setContentView(pager);
                final com.velrevel.app.news.adapter.HomePagerAdapter adapter =
                        new com.velrevel.app.news.adapter.HomePagerAdapter(((FragmentActivity) activity).getSupportFragmentManager());
                com.velrevel.app.news.NewsApi.loadCategories(
                        new platform.http.handler.ObjectHandler<com.velrevel.app.news.model.CategoryListResponse>() {
                            @Override
                            public void success(com.velrevel.app.news.model.CategoryListResponse data) {
                                List<Pair<String, Integer>> channels = new ArrayList<>();
                                for (com.velrevel.app.news.model.CategoryListResponse.Category c : data.list) {
                                    channels.add(new Pair<>(c.name, c.id));
                                }
                                adapter.setSubChannels(channels);
                                // The adapter is attached only after the categories arrive, so the
                                // pager stays empty until that request answers.
                                pager.setAdapter(adapter);
                                for (int i = 0; i < adapter.getCount(); i++) {
                                    System.out.println("page " + i + ": " + adapter.getPageTitle(i));
                                }
                            }
                        });
                break;
            }
            case "wemoney": {
                setActivity(host());
                ListView list = new ListView(activity);
                activity.setContentView(list);
                final com.velrevel.app.original.adapter.WeMoneyAdapter adapter =
                        new com.velrevel.app.original.adapter.WeMoneyAdapter(activity);
                list.setAdapter(adapter);
                // Integer.getInteger reads -Dchannel as a number, falling back to 1 when it is
                // absent or not numeric.
                com.velrevel.app.news.NewsApi.loadNewsArticles(Integer.getInteger("channel", 1), 0, 20, 1,
                        new platform.http.handler.ObjectHandler<com.velrevel.app.original.model.ArticleList>() {
                            @Override
                            public void success(com.velrevel.app.original.model.ArticleList data) {
                                adapter.setItems(data.articles);
                            }
                        });
                break;
            }
            case "reward": {
                setActivity(host());
                com.velrevel.app.original.widget.RewardDialog dialog =
                        new com.velrevel.app.original.widget.RewardDialog(activity, com.velrevel.app.R.style.DialogTheme);
                // The offered fees; -Dfee defaults to position 2, the entry 5 in this list.
                dialog.setList(new ArrayList<>(Arrays.asList(1, 2, 5, 10, 20, 50)));
                dialog.setDefaultFeePosition(Integer.getInteger("fee", 2));
                dialog.setTid(System.getProperty("tid", "5001"));
                dialog.setActivty((com.velrevel.app.base.BaseActivity) activity);
                // The dialog is prepared here; setDialog shows it and takes its window's decor
                // view as root.
                dialog.initShow();
                setDialog(dialog);
                break;
            }
            case "gag": {
                setActivity(host());
                com.velrevel.app.widget.GagDialog dialog =
                        new com.velrevel.app.widget.GagDialog(activity, com.velrevel.app.R.style.DialogTheme);
                dialog.setMessage(System.getProperty("message", "你已被禁言，如有疑问请联系客服"));
                dialog.setQq(System.getProperty("qq", "QQ: 10001"));
                dialog.initShow();
                setDialog(dialog);
                break;
            }
            case "photos": {
                setActivity(host());
                RecyclerView grid = new RecyclerView(activity);
                // Three columns per row.
                grid.setLayoutManager(new GridLayoutManager(activity, 3));
                activity.setContentView(grid);
                platform.photo.a.PhotoListAdapter adapter = new platform.photo.a.PhotoListAdapter(activity);
                adapter.setPicasso(com.squareup.picasso.Picasso.with(activity));
                List<platform.photo.b.PhotoItem> photos = new ArrayList<>();
                // -Dfolder names the directory; sorting by name keeps the grid order the same from
                // run to run.
                File[] files = new File(System.getProperty("folder", "src/main/res/drawable")).listFiles();
                Arrays.sort(files);
                for (File file : files) {
                    // Only names ending in .png, .jpg or .jpeg, in any letter case, become photos.
                    if (file.getName().matches("(?i).*\\.(png|jpe?g)")) {
                        photos.add(platform.photo.b.PhotoItem.of(file.getAbsolutePath()));
                    }
                }
                adapter.setItems(photos);
                List<String> selected = new ArrayList<>();
                // -Dselected is a comma-separated list of paths, by default the first photo's;
                // each is made absolute to match the photos' absolute paths.
                for (String name : System.getProperty("selected", photos.isEmpty() ? "" : photos.get(0).path).split(",")) {
                    selected.add(new File(name).getAbsolutePath());
                }
                adapter.setSelectedPaths(selected);
                grid.setAdapter(adapter);
                for (platform.photo.b.PhotoItem photo : photos) {
                    // [x] marks photos the adapter reports as selected, showing which requested
                    // paths matched a photo.
                    System.out.println((adapter.getSelectedItems().contains(photo) ? "[x] " : "[ ] ") + photo.path);
                }
                break;
            }
            case "push":
                push();
                break;
            default: {
                // -Dextras adds string extras as comma-separated KEY=VALUE pairs split at the
                // first =, e.g. tid=5001 gives extra tid with value 5001; pieces without = are
                // skipped.
                Intent intent = new Intent(com.velrevel.app.VelrevelApplication.getContext(), Class.forName(screen));
                for (String extra : System.getProperty("extras", "").split(",")) {
                    if (extra.contains("=")) {
                        intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                    }
                }
                setActivity(Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get());
            }
        }
    }

    private Activity host() {
        // A bare BaseActivity brought up to resume, serving as window and context for views and
        // dialogs built by hand.
        return Robolectric.buildActivity(com.velrevel.app.base.BaseActivity.class).setup().get();
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
        root = activity.getWindow().getDecorView();
    }

    private void setDialog(Dialog dialog) {
        this.dialog = true;
        dialog.show();
        root = dialog.getWindow().getDecorView();
    }

    /**
     * Binds IMService as a client does and sends it message 1001. Without -Dpush.port the push
     * stand-in is started here and sends -Dlines; with it, lines typed into that stand-in arrive
     * for -Dwait seconds.
     */
    private void push() throws Exception {
        standin.PushStandIn server = null;
        // A -Dpush.port that is absent or 0 means a server is started here on a free port.
        int port = Integer.getInteger("push.port", 0);
        if (port == 0) {
            server = new standin.PushStandIn();
            server.start(0);
            port = server.getPort();
        }
        org.robolectric.android.controller.ServiceController<platform.push.service.IMService> service =
                Robolectric.buildService(platform.push.service.IMService.class).create();
        // The binder comes from calling onBind directly and is wrapped in a Messenger, as a client
        // would use a bound service.
        Messenger messenger = new Messenger(service.get().onBind(new Intent()));
        // Message 1001 carries the connection settings in obj; replies come back on replyTo.
        Message hello = Message.obtain(null, 1001);
        // Replies are handled on the main looper, so they are delivered only while settle() runs.
        hello.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each reply's obj is a Bundle holding the channel type and message under these
                // keys; the line is printed and kept.
                Bundle data = (Bundle) msg.obj;
                String line = msg.what + " " + data.getSerializable("bundle_channel_type") + " "
                        + data.getSerializable("bundle_channel_msg");
                System.out.println("client got " + line);
                pushed.add(line);
            }
        });
        Bundle data = new Bundle();
        data.putString("host", "127.0.0.1");
        data.putInt("port", port);
        data.putString("path", "/im");
        HashMap<String, String> commonInfo = new HashMap<>();
        commonInfo.put("uid", System.getProperty("uid", "1001"));
        // A Bundle has no map type, so the HashMap goes in as a Serializable.
        data.putSerializable("commonInfo", commonInfo);
        hello.obj = data;
        messenger.send(hello);
        // Gives the service time to connect and log in before anything is pushed.
        settle(2000);
        if (server != null) {
            // -Dlines is split on commas, one push per piece, each passed to the server unchanged.
            for (String line : System.getProperty("lines", "Hello|A pushed message|app://article/5001").split(",")) {
                server.push(line);
            }
        }
        // -Dwait seconds, default 2, for pushes and notifications to arrive; with an outside
        // server this is the window for typed lines.
        settle(1000L * Integer.getInteger("wait", 2));
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                com.velrevel.app.VelrevelApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are read from the shadow NotificationManager; those without a title are
        // skipped.
        for (android.app.Notification n : shadowOf(notifications).getAllNotifications()) {
            if (shadowOf(n).getContentTitle() != null) {
                System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
            }
        }
        // The service is destroyed before the server it is connected to stops.
        service.destroy();
        if (server != null) {
            server.stop();
        }
    }

    private void act(String action) throws Exception {
        // An action is NAME[:ARG], where ARG is ID or ID=VALUE; e.g. item:list=3 gives kv [item,
        // list=3] and idValue [list, 3].
        String[] kv = action.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        String[] idValue = arg.split("=", 2);
        // The view is looked up before the switch, so an unknown id fails even for actions that
        // ignore it; page's argument is a number, not an id, so it is skipped.
        View view = idValue[0].isEmpty() || kv[0].equals("page") ? null : find(idValue[0]);
        System.out.println("> " + action);
        switch (kv[0]) {
            case "back":
                activity.onBackPressed();
                System.out.println("finishing: " + activity.isFinishing());
                break;
            case "pulldown":
            case "pullup":
                // Works only when the activity is a BasePullToRefreshActivity; true pulls down,
                // false pulls up.
                TestSupport.pull(((BasePullToRefreshActivity) activity).getRefreshListView(), kv[0].equals("pulldown"));
                break;
            case "page":
                // pager is set only by the news screen.
                pager.setCurrentItem(Integer.parseInt(arg));
                break;
            case "wait":
                break;
            case "click":
                view.performClick();
                break;
            case "type":
                view.requestFocus();
                ((EditText) view).setText(idValue.length > 1 ? idValue[1] : "");
                break;
            case "item":
                if (view instanceof PullToRefreshListView) {
                    // The pull-to-refresh wrapper is swapped for the list inside it.
                    view = ((PullToRefreshListView) view).getRefreshableView();
                }
                AbsListView list = (AbsListView) view;
                // Header views take positions, so 0 means the first data row: with one header,
                // item:ID=0 uses position 1.
                int position = Integer.parseInt(idValue[1])
                        + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
                // getChildAt counts only visible rows, so the first visible position is
                // subtracted; e.g. position 12 with row 10 at the top is child 2.
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                if (row == null) {
                    // out of sight (a pull up leaves the list at its end): the row as the adapter makes it
                    row = list.getAdapter().getView(position, null, list);
                }
                // A row with its own click listener is clicked directly; otherwise the list's
                // item-click path runs.
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private View find(String idName) {
        Context context = root.getContext();
        // The id is resolved by resource name in the package of root's context.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = root.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    /** Lays the screen out and prints its texts, a new toast and whether it finished. */
    private void printScreen() {
        // A dialog's decor is measured AT_MOST so it keeps its own width; the height is capped at
        // 1280 in both cases.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        // Layout at the measured size, so the texts and the picture reflect real positions.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        printTexts(root, "");
        if (activity.isFinishing()) {
            System.out.println("finished: " + activity.getClass().getSimpleName());
        }
        // shownToastCount grows over the whole run; comparing it with toasts prints each new toast
        // once, only the latest if several came together.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void show(String screen) throws Exception {
        printScreen();
        // At least 1x1, because createBitmap rejects a zero width or height, e.g. for a root that
        // measured to nothing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White underneath, so transparent areas and dialogs show on white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File("target/start/" + screen + ".png");
        // Creates target/start if it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    private void printTexts(View view, String indent) {
        // Gone or invisible views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of lists and recycler grids are indented two more spaces, grouping each
                // row's texts; other containers keep the indent.
                printTexts(group.getChildAt(i), group instanceof AbsListView || group instanceof RecyclerView
                        ? indent + "  " : indent);
            }
        }
    }

    /** Runs the main looper and its clock for a while, so that answers and delayed work are delivered. */
    static void settle(long millis) throws InterruptedException {
        // Wall-clock time bounds the loop while idleFor advances the looper clock 10 ms per step,
        // so replies from other threads get real time to arrive and delayed main-thread work comes
        // due.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
