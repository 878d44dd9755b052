/*
 * Binds a list of ArticleDetail items to recycled article rows that show author, title with
 * optional keyword highlighting, summary, picture, up to three voice clips, tags, rank and
 * category badges, and share, comment and praise counts, hiding parts the item lacks. getView
 * builds or reuses a ViewHolder kept in the row's tag and rewires the click handlers on every bind
 * so they capture that row's item. A praise click changes the item in place and refreshes the
 * list, then posts to the server; a share click notifies the optional listener and opens a share
 * sheet. Keywords must be added before binding for titles to be highlighted, and each passes
 * through stripSpecialChars first.
 */
package com.velrevel.app.original.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.velrevel.app.R;
import com.velrevel.app.ShareActivity;
import com.velrevel.app.account.UserSession;
import com.velrevel.app.data.PraiseEvent;
import com.velrevel.app.bean.VoiceInfo;
import com.velrevel.app.original.TagsListActivity;
import com.velrevel.app.original.model.ArticleDetail;
import com.velrevel.app.original.model.PicInfo;
import com.velrevel.app.personalcenter.UserHomeActivity;
import com.velrevel.app.util.ApiConfig;
import com.velrevel.app.util.ImageLoader;
import com.velrevel.app.widget.DynamicHeightSketchImageView;
import com.velrevel.app.widget.VoiceRecordView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import platform.http.HttpClient;
import platform.http.callback.ResponseCallback;

import rx.functions.Action1;
import rx.functions.Func1;

public class OriginalMainAdapter extends BaseAdapter {

    public interface ShareListener {
        public void onShare(int position, String link, ArticleDetail originalObject);
    }

    public interface PraiseListener {
        public void onPraise(int position, ArticleDetail originalObject);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<ArticleDetail> items;
    private ShareListener shareListener;
    private PraiseListener praiseListener;
    /**
     * Gates only the author name and icon clicks that open the user home page; praise, share and
     * tag clicks ignore it.
     */
    private boolean clickEnabled = true;
    /**
     * When false, the time view is given an empty string and so is hidden.
     */
    private boolean showTime = true;
    /**
     * When false, no tag views are created, though tags from an earlier bind are still removed.
     */
    private boolean showTags = true;
    /**
     * Holds keywords already passed through stripSpecialChars; any entry switches titles to
     * highlighted rendering. Nothing here removes entries, so repeated addKeywords calls
     * accumulate.
     */
    private ArrayList<String> keywords = new ArrayList<String>();

    public OriginalMainAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Each keyword is cleaned before it is stored, so only letters, digits and one range of code
     * points survive and every other char becomes a space; a null or empty list is ignored.
     */
    public void addKeywords(ArrayList<String> keywordList) {
        if (keywordList != null && keywordList.size() != 0) {
            for (int i = 0; i < keywordList.size(); i++) {
                keywords.add(stripSpecialChars(keywordList.get(i)));
            }
        }
    }

    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    public void setPraiseListener(PraiseListener listener) {
        praiseListener = listener;
    }

    /**
     * Keeps the given list itself, so in-place changes made later by the caller, togglePraise or
     * onEventMainThread appear after the next refresh.
     */
    public void setItems(List<ArticleDetail> originalObjectList) {
        items = originalObjectList;
        notifyDataSetChanged();
    }

    public void setClickEnabled(boolean able) {
        clickEnabled = able;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    /**
     * Caches a row's child views so a recycled row is bound without repeated lookups; one is
     * created per inflated row and stored in its tag.
     */
    public class ViewHolder {
        public VoiceRecordView[] voiceViews;
        public View forwardLayout;
        public TextView forwardName;
        public View topDividerLayout;
        public TextView topDividerText;
        public DynamicHeightSketchImageView contentIcon;
        public TextView readNum;
        public ImageView authorIcon;
        public TextView authorName;
        public View shareIcon;
        public View commentIcon;
        public TextView title;
        public TextView briefIntro;
        public TextView time;
        public TextView praiseNum;
        public TextView shareNum;
        public TextView commentNum;
        public ImageView praiseIcon;
        public View praiseLayout;
        public ImageView topIcon;
        public ImageView coverIcon;
        public LinearLayout voicesLayout;
        public LinearLayout tagsLayout;

        public ViewHolder(View convertView) {
            time = (TextView)convertView.findViewById(R.id.original_list_time);
            readNum = (TextView)convertView.findViewById(R.id.original_list_read_num);
            contentIcon = (DynamicHeightSketchImageView)convertView.findViewById(R.id.original_list_content_icon);
            me.xiaopan.sketch.f.j displayOptions = new me.xiaopan.sketch.f.j();
            displayOptions.a(R.drawable.image_bg);
            displayOptions.b(R.drawable.image_bg);
            contentIcon.setOptions(displayOptions);
            title = (TextView)convertView.findViewById(R.id.original_list_title);
            briefIntro = (TextView)convertView.findViewById(R.id.original_list_brief_introduction);
            authorIcon = (ImageView)convertView.findViewById(R.id.original_list_author_icon);
            authorName = (TextView)convertView.findViewById(R.id.original_list_author_name);
            shareIcon = convertView.findViewById(R.id.ll_original_list_share_icon);
            shareNum = (TextView)convertView.findViewById(R.id.original_list_share_num);
            commentIcon = convertView.findViewById(R.id.ll_original_list_comment_icon);
            commentNum = (TextView)convertView.findViewById(R.id.original_list_comment_num);
            praiseIcon = (ImageView)convertView.findViewById(R.id.original_list_praise_icon);
            praiseNum = (TextView)convertView.findViewById(R.id.original_list_praise_num);
            praiseLayout = convertView.findViewById(R.id.ll_original_list_praise_icon);
            topIcon = (ImageView) convertView.findViewById(R.id.iv_original_list_top);
            coverIcon = (ImageView) convertView.findViewById(R.id.iv_original_list_cover);
            voicesLayout = (LinearLayout) convertView.findViewById(R.id.ll_voices);
            // Fixed at three slots: getView shows at most an item's first three voices and passes
            // null to the unused slots.
            voiceViews = new VoiceRecordView[3];
            voiceViews[0] = (VoiceRecordView)convertView.findViewById(R.id.voice_0);
            voiceViews[1] = (VoiceRecordView)convertView.findViewById(R.id.voice_1);
            voiceViews[2] = (VoiceRecordView)convertView.findViewById(R.id.voice_2);

            tagsLayout = (LinearLayout)convertView.findViewById(R.id.ll_tags);
            topDividerText = (TextView) convertView.findViewById(R.id.tv_original_list_top_divider);
            topDividerLayout = convertView.findViewById(R.id.rl_original_list_top_divider);

            forwardLayout = convertView.findViewById(R.id.original_list_forward_layout);
            forwardName = (TextView) convertView.findViewById(R.id.original_list_forward_name);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list has been set.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder originalMainHolder;
        // A new row is inflated with a null parent and paired with a holder kept in its tag;
        // recycled rows fetch that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.original_main_list_item, null);
            originalMainHolder = new ViewHolder(convertView);
            convertView.setTag(originalMainHolder);
        } else {
            originalMainHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry returns the row without binding anything to it.
        if (items == null || items.get(position) == null) {
            return convertView;
        }

        final ArticleDetail originalObject = items.get(position);

        // The praised state comes from praise.flagged; an item with no praise object shows the
        // unpraised icon.
        if (originalObject.praise != null && originalObject.praise.flagged) {
            originalMainHolder.praiseIcon.setImageResource(R.drawable.original_detail_bottom_praised);
        } else {
            originalMainHolder.praiseIcon.setImageResource(R.drawable.original_detail_bottom_praise);
        }

        if(showTime) {
            setTextOrHide(originalMainHolder.time, String.valueOf(formatDate(originalObject.pubTime)));
        } else {
            setTextOrHide(originalMainHolder.time, "");
        }

        DynamicHeightSketchImageView contentIconImageView = originalMainHolder.contentIcon;
        if (originalObject.pic != null) {

            originalMainHolder.contentIcon.setVisibility(View.VISIBLE);

            // The thumbnail is preferred and the source picture is used only when there is no
            // thumbnail; with neither, the image view is hidden.
            PicInfo picInfo = null;
            if (originalObject.pic.thumb != null) {
                picInfo = originalObject.pic.thumb;
            } else {
                picInfo = originalObject.pic.source;
            }

            if (picInfo != null) {
                // The ratio is height over width, e.g. a picture 600 wide and 400 high gives
                // 0.667; it is set on the view before the URL is displayed.
                float heightRatio = (float) picInfo.height / (float) picInfo.width;
                contentIconImageView.setHeightRatio(heightRatio);
                contentIconImageView.displayImage(picInfo.url);
            } else {
                originalMainHolder.contentIcon.setVisibility(View.GONE);
            }
        } else {
            originalMainHolder.contentIcon.setVisibility(View.GONE);
        }

        // With any stored keyword the title goes through highlightKeywords, which blanks an empty
        // title instead of hiding it.
        if (keywords != null && keywords.size() != 0) {
            highlightKeywords(originalObject.title, originalMainHolder.title, keywords);
        } else {
            setTextOrHide(originalMainHolder.title, originalObject.title);
        }

        setTextOrHide(originalMainHolder.briefIntro, originalObject.summary);

        ImageLoader.load(originalMainHolder.authorIcon, originalObject.headImgUrl, R.drawable.user_default);
        // The read count is always shown, even when zero, unlike the fields passed to
        // setTextOrHide.
        originalMainHolder.readNum.setText(originalObject.readNum+"");
        setTextOrHide(originalMainHolder.authorName, originalObject.author);

        // A missing forward, comment or praise object counts as 0, and since "0" is not empty
        // these counters stay visible.
        setTextOrHide(originalMainHolder.shareNum, String.valueOf(originalObject.forward != null ? originalObject.forward.count : 0));
        setTextOrHide(originalMainHolder.commentNum, String.valueOf(originalObject.comment != null ? originalObject.comment.count : 0));
        setTextOrHide(originalMainHolder.praiseNum, String.valueOf(originalObject.praise != null ? originalObject.praise.count : 0));

        ArrayList<VoiceInfo> voices = originalObject.voice;
        int voiceSize = voices != null ? voices.size() : 0;
        // An item with no voices hides the whole voice area; otherwise every slot is rebound so a
        // recycled row does not keep voices from its previous item.
        if (voiceSize != 0) {
            originalMainHolder.voicesLayout.setVisibility(View.VISIBLE);
            VoiceRecordView[] voiceViews = originalMainHolder.voiceViews;
            for (int voiceIndex = 0; voiceIndex < voiceViews.length; voiceIndex++) {
                if (voiceIndex < voiceSize) {
                    voiceViews[voiceIndex].setVoice(voices.get(voiceIndex));
                } else {
                    voiceViews[voiceIndex].setVoice(null);
                }
            }
        } else {
            originalMainHolder.voicesLayout.setVisibility(View.GONE);
        }

        ArrayList<ArticleDetail.Tag> tags = originalObject.tags;
        int size = tags != null ? tags.size() : 0;
        LinearLayout tagLayout = originalMainHolder.tagsLayout;
        // Old tag views are removed before the showTags check, so rows bound with tags hidden also
        // lose tags left from a previous item.
        tagLayout.removeAllViews();
        //加载Tag
        if(showTags) {
            Resources resources = context.getResources();
            // The 5dp right margin between tags is converted to pixels with the screen density,
            // e.g. 10 pixels at a density of 2.
            float density = resources.getDisplayMetrics().density;
            for(int tagIndex=0;tagIndex<size;tagIndex++){
                final TextView v = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0,0, (int) (5f * density),0);
                v.setLayoutParams(lp);
                v.setBackgroundResource(R.drawable.shape_bg_tag);
                v.setText(tags.get(tagIndex).name);
                v.setTextSize(10f);
                v.setTextColor(resources.getColor(R.color.tag_text));
                RxView.clicks(v).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The tag opened is the displayed name with every '#' removed, e.g.
                        // "#travel#" opens "travel".
                        String tag = v.getText().toString().replace("#", "");
                        openTagList(context,tag);
                    }
                });
                tagLayout.addView(v);
            }
        }

        // Cleared first so a recycled row does not keep a rank icon; ranks other than 1, 2 and 3
        // show none.
        originalMainHolder.topIcon.setImageDrawable(null);
        if (originalObject.top != null) {
            switch(originalObject.top.rank) {
                case 1:
                    originalMainHolder.topIcon.setImageResource(R.drawable.icon_top1);
                    break;
                case 2:
                    originalMainHolder.topIcon.setImageResource(R.drawable.icon_top2);
                    break;
                case 3:
                    originalMainHolder.topIcon.setImageResource(R.drawable.icon_top3);
                    break;
            }
        }
        // Only categories 3 and 4 get an overlay icon; 1, 2 and any other value clear it.
        switch (originalObject.category) {
            case 1:
                originalMainHolder.coverIcon.setImageDrawable(null);
                break;
            case 2:
                originalMainHolder.coverIcon.setImageDrawable(null);
                break;
            case 3:
                originalMainHolder.coverIcon.setImageResource(R.drawable.icon_cover_video);
                break;
            case 4:
                originalMainHolder.coverIcon.setImageResource(R.drawable.icon_cover_gif);
                break;
            default:
                originalMainHolder.coverIcon.setImageDrawable(null);
                break;
        }

        // A non-empty dividerText shows the divider layout with that text; otherwise the divider
        // is hidden.
        if (!TextUtils.isEmpty(originalObject.dividerText)) {
            originalMainHolder.topDividerLayout.setVisibility(View.VISIBLE);
            originalMainHolder.topDividerText.setText(originalObject.dividerText);
        } else {
            originalMainHolder.topDividerLayout.setVisibility(View.GONE);
        }

        // The forward line appears only when channelAct and its forward are both present, and it
        // shows that forward's nickname.
        if (originalObject.channelAct != null && originalObject.channelAct.forward != null) {
            originalMainHolder.forwardLayout.setVisibility(View.VISIBLE);
            originalMainHolder.forwardName.setText(originalObject.channelAct.forward.nickname);
        } else {
            originalMainHolder.forwardLayout.setVisibility(View.GONE);
        }

        // Handlers are subscribed again on every bind so they capture this call's position and
        // item. The listener is told first and the praise toggled after, so the listener sees the
        // item's state from before the toggle.
        RxView.clicks(originalMainHolder.praiseLayout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (praiseListener != null) {
                    praiseListener.onPraise(position, originalObject);
                }
                togglePraise(context, originalObject);
            }
        });
        // An item without forward data passes an empty link to the listener, and the share sheet
        // gets an empty URL too.
        RxView.clicks(originalMainHolder.shareIcon).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (shareListener != null) {
                    shareListener.onShare(position, originalObject.forward != null ? originalObject.forward.url : "", originalObject);
                }
                shareItem(context, originalObject);
            }
        });
        //点击用户打开相应的个人主页
        Action1<Void> userHomeAction = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // One action serves both the name and the icon, opening the author's home page
                // with the author id under the "uid" extra.
                Intent intent = new Intent();
                intent.setClass(context, UserHomeActivity.class);
                intent.putExtra("uid", originalObject.authorId);
                context.startActivity(intent);
            }
        };
        // Clicks pass only while clickEnabled is true and the item has an author id; the filter is
        // read at click time, so a later setClickEnabled call takes effect without rebinding.
        RxView.clicks(originalMainHolder.authorName).filter(new Func1<Void, Boolean>() {
            public Boolean call(Void v) {
                return clickEnabled && !TextUtils.isEmpty(originalObject.authorId);
            }
        }).subscribe(userHomeAction);
        RxView.clicks(originalMainHolder.authorIcon).filter(new Func1<Void, Boolean>() {
            public Boolean call(Void v) {
                return clickEnabled && !TextUtils.isEmpty(originalObject.authorId);
            }
        }).subscribe(userHomeAction);

        return convertView;
    }

    /**
     * set text view text, then set the view visible.
     * If text is null or empty, set view gone.
     */
    private void setTextOrHide(TextView textView, String text) {
        // A null view is ignored, so callers need no check of their own.
        if (textView == null) return;
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * pubTime is in seconds and is scaled to milliseconds, then formatted as month and day without
     * leading zeros in the default locale and time zone. A new formatter is made on each call.
     */
    public String formatDate(long time) {
        Date date = new Date(time * 1000);
        String pattern = "M月d日";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    //分享事件处理：对应条目的分享数加一
    public void onEventMainThread(PraiseEvent event) {
        // Adds one to the forward count of the first item whose tid equals the event's tid, then
        // refreshes the list even when no item matched. An event with no tid, or one that arrives
        // before setItems, is ignored.
        if(event != null && event.tid != null && items != null) {
            for(ArticleDetail item : items) {
                if(item.tid.equals(event.tid)) {
                    if (item.forward != null) {
                        item.forward.count++;
                    }
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the share sheet from the item: an empty title, shareContent as text, the forward URL
     * and the sharePic thumbnail URL, each URL falling back to an empty string when missing.
     */
    private void shareItem(Context context, final ArticleDetail item) {
        new ShareActivity.Builder().setTid(item.tid)
                .setTitle("")
                .setText(item.shareContent)
                .setUrl(item.forward != null ? item.forward.url : "")
                .setImageUrl(item.sharePic != null && item.sharePic.thumb != null ? item.sharePic.thumb.url : "")
                .show();
    }

    /**
     * Posts uid and tid over https to the share/add path on the configured host, and the response
     * is not checked.
     */
    private void reportShare(String idString) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.encodedAuthority(ApiConfig.API_HOST);
        uri.encodedPath("/share/add");
        Map<String,String> params= new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUid());
        params.put("tid",idString);
        HttpClient.request(uri.build().toString(),params,new ResponseCallback() {
            @Override
            public void onSuccess() {}
        });
    }

    /**
     * Opens the tag list screen with the tag under the "tag" extra.
     */
    private void openTagList(Context context, String tag) {
        Intent intent = new Intent(context, TagsListActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * A logged-out user is sent to login and nothing changes, which casts the context to Activity,
     * so the adapter must be built with an Activity context. Otherwise the flag and count flip
     * locally and the list refreshes before the request is sent, e.g. an unflagged count of 5
     * becomes a flagged 6. An item without a praise object is left as it is.
     */
    private void togglePraise(final Context context, final ArticleDetail item) {
        if (!UserSession.getInstance().isLogin()) {
            UserSession.getInstance().login((Activity)context);
        } else if (item.praise != null) {
            if (item.praise.flagged) {
                item.praise.flagged = false;
                item.praise.count--;
                notifyDataSetChanged();
                cancelPraise(item);
            } else {
                item.praise.flagged = true;
                item.praise.count++;
                notifyDataSetChanged();
                sendPraise(item);
            }
        }
    }

    /**
     * Posts uid and tid over https to the configured host. The success callback does nothing.
     */
    private void sendPraise(final ArticleDetail item) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.encodedAuthority(ApiConfig.API_HOST);
        uri.encodedPath("/zan/add");
        Map<String,String> params= new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUid());
        params.put("tid",item.tid);
        HttpClient.request(uri.build().toString(),params,new ResponseCallback() {
            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Mirrors sendPraise but posts to the cancel path; togglePraise has already reverted the local
     * state, and the response is not checked.
     */
    private void cancelPraise(final ArticleDetail item) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.encodedAuthority(ApiConfig.API_HOST);
        uri.encodedPath("/zan/cancel");
        Map<String,String> params= new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUid());
        params.put("tid",item.tid);
        HttpClient.request(uri.build().toString(),params,new ResponseCallback() {
            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Marks every case-insensitive match of each keyword with the markers ~&~ and ####, applying
     * the keywords one after another to the trimmed title. It then HTML-escapes the result and
     * swaps the markers for a font tag, so only the matches are coloured.
     */
    private void highlightKeywords(String text, TextView textView, ArrayList<String> keyWordsArray) {
        if (!TextUtils.isEmpty(text)) {
            String content = text.trim();

            List<String> keyWords = new ArrayList<String >();
            for (int i = 0; i < keyWordsArray.size(); i++) {
                // Empty keywords are dropped, since an empty pattern would match at every
                // position.
                if (!keyWordsArray.get(i).equals("")) {
                    keyWords.add(keyWordsArray.get(i));
                }
            }

            for (int i = 0; i < keyWords.size(); i++) {

                // Keywords that come through addKeywords have these characters turned into spaces,
                // so for them this early return, which leaves the view's text unchanged, does not
                // fire.
                if (keyWords.get(i).contains("~")
                        || keyWords.get(i).contains("&")
                        || keyWords.get(i).contains("^")
                        || keyWords.get(i).contains("#")
                        || keyWords.get(i).contains("*")) {
                    return;
                }
                String wordReg = keyWords.get(i);
                StringBuffer sb = new StringBuffer();

                // Each keyword is used as a regular expression; stripSpecialChars leaves no regex
                // metacharacters, so it matches literally apart from case.
                Pattern p = Pattern.compile(wordReg, Pattern.CASE_INSENSITIVE);

                Matcher m = p.matcher(content);

                while (m.find()) {
                    // The matched text keeps its own case inside the markers. Keywords hold no ~,
                    // & or #, so a later keyword cannot match inside these markers.
                    m.appendReplacement(sb, "~&~" + m.group() + "####");
                }
                m.appendTail(sb);
                content = sb.toString();
            }
            // e.g. "Hello World" with keyword "world" becomes "Hello ~&~World####", then, escaped
            // so the title shows as plain text, "Hello <font color='#fc461e'>World</font>".
            textView.setText(Html.fromHtml(TextUtils.htmlEncode(content).replaceAll("~&amp;~", "<font color='#fc461e'>").replaceAll("####",
                    "</font>")));


        } else {
            // A null or empty title is blanked, and the view's visibility is left as it was.
            textView.setText("");
        }
    }

    /**
     * Keeps ASCII letters, digits and chars from 0x4e00 to 0x9fa5 and replaces every other char
     * with a space, so the length is kept, e.g. "c++ go" becomes "c   go".
     */
    private String stripSpecialChars(String searchKey) {
        char[] chars = searchKey.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 0x4e00 && chars[i] <= 0x9fa5
                    || chars[i] >= 'a' && chars[i] <= 'z'
                    || chars[i] >= 'A' && chars[i] <= 'Z'
                    || chars[i] >= '0' && chars[i] <= '9'
                    ) {
                stringBuffer.append(chars[i]);
            } else {
                stringBuffer.append(" ");
            }
        }
        return stringBuffer.toString();
    }

}
