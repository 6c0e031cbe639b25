/*
 * Presents a share sheet that sends one item to Sina Weibo, WeChat Moments or WeChat friends
 * through the UMeng social SDK. Each constructor builds the same BaseDialog and sets at most one
 * source: a Dynamic, HotspotBean, LawyerRoom, TopicBean or a ShareContent of plain strings. show()
 * displays the dialog and then wires the buttons in init(). Each click checks that the target app
 * is installed, composes text or a UMWeb from whichever source is set, and passes it to
 * performShare. On success, the shared listener reports the share through AddShareParser and
 * dismisses the dialog. The context must be an Activity, since every share path casts it.
 */
package com.zalmelia.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalmelia.R;
import com.zalmelia.config.ShareType;
import com.zalmelia.model.Dynamic;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.AddShareParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;

public class ShareDialog {
    private Context context;
    private BaseDialog dialog;
    /**
     * 伙伴分享
     */
    private Dynamic dynamicInfo;

    /**
     * 热点分享
     */
    private HotspotBean hotspot;

    /**
     * 律师之家
     */
    private LawyerRoom lawyerRoomInfo;

    /**
     * 亿话题
     */
    private TopicBean topicBean;

    private ShareContent contentInfo;
    
    /**
     * Set only by the seven-argument constructor. When true, the Weibo and Moments composers use
     * the title as both title and body, while setWeiXinShareContent ignores it.
     */
    private boolean isCompany=false;

    public ShareDialog(Context context) {
        this.context = context;
        // No source field is set here, so every composer falls through to its last branch: the
        // fixed recommendation sentence with the app download URL.
        dialog = new BaseDialog(context, R.layout.share_item).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .setTitle("分享到");
    }

    /**
     * 律律圈信息分享
     *
     * @param context
     * @param dynamicInfo
     */

    public ShareDialog(Context context, Dynamic dynamicInfo) {
        this.context = context;
        this.dynamicInfo = dynamicInfo;
        dialog = new BaseDialog(context, R.layout.share_item).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .setTitle("分享到");
    }

    /**
     * 热点文章分享
     *
     * @param context
     * @param hotspot
     */

    public ShareDialog(Context context, HotspotBean hotspot) {
        this.context = context;
        this.hotspot = hotspot;
        dialog = new BaseDialog(context, R.layout.share_item).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .setTitle("分享到");
    }

    /**
     * 律师之家信息分享
     *
     * @param context
     * @param lawyerRoomInfo
     */

    public ShareDialog(Context context, LawyerRoom lawyerRoomInfo) {
        this.context = context;
        this.lawyerRoomInfo = lawyerRoomInfo;
        dialog = new BaseDialog(context, R.layout.share_item).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .setTitle("分享到");
    }

    /**
     * 亿话题分享
     *
     * @param context
     * @param topicBean
     */

    public ShareDialog(Context context, TopicBean topicBean) {
        this.context = context;
        this.topicBean = topicBean;
        dialog = new BaseDialog(context, R.layout.share_item).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .setTitle("分享到");
    }

    /**
     * 通用信息分享
     *
     * @param context
     * @param title
     * @param content
     * @param url
     * @param targetId
     * @param type
     */

    public ShareDialog(Context context, String title, String content, String url, String targetId, String type) {
        this.context = context;
        contentInfo = new ShareContent(title, content, url, targetId, type);
        dialog = new BaseDialog(context, R.layout.share_item).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .setTitle("分享到");
    }

    /**
     * 通用信息分享
     *
     * @param context
     * @param title
     * @param content
     * @param url
     * @param targetId
     * @param type
     */

    public ShareDialog(Context context, String title, String content, String url, String targetId, String type, boolean isCompany) {
        this.context = context;
        this.isCompany=isCompany;
        contentInfo = new ShareContent(title, content, url, targetId, type);
        dialog = new BaseDialog(context, R.layout.share_item).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .setTitle("分享到");
    }

    /**
     * 用于通用参数
     */
    class ShareContent {
        String title;
        String content;
        String url;
        String targetId;
        String type;

        public ShareContent(String title, String content, String url, String targetId, String type) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.targetId = targetId;
            this.type = type;
        }

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
        // init() runs after show() on each call because the buttons come from the dialog's content
        // view; a second show() replaces the listeners rather than adding more.
        init();
    }

    /**
     * Link-card form, used by both WeChat targets.
     */
    private void performShare(SHARE_MEDIA platform, UMWeb content) {
        new ShareAction((Activity) context).setPlatform(platform)
                .withMedia(content)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Plain-text form, used by Weibo, with the launcher icon attached as the image.
     */
    private void performShare(SHARE_MEDIA platform, String content) {
        new ShareAction((Activity) context).setPlatform(platform)
                .withText(content)                    //分享的内容（文字）
                .withMedia(new UMImage(context, R.drawable.ic_launcher))
                .setCallback(umShareListener)
                .share();
    }

    private void init() {
        View v = dialog.getContentView();
        MyTextView sina_weibo = (MyTextView) v.findViewById(R.id.sina_weibo);
        MyTextView wechat_friend_group = (MyTextView) v.findViewById(R.id.wechat_friend_group);
        MyTextView wechat_friend = (MyTextView) v.findViewById(R.id.wechat_friend);

        sina_weibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the app is missing, only a toast appears and the dialog stays open.
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.SINA)) {
                    BasicUtils.showToast("请先安装微博APP", Toast.LENGTH_SHORT);
                    return;
                } else {
                    String text = setSinaShareContent();
                    performShare(SHARE_MEDIA.SINA, text);
                }

            }
        });
        wechat_friend_group.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    BasicUtils.showToast("请先安装微信APP", Toast.LENGTH_SHORT);
                    return;
                } else {
                    UMWeb umWeb = setCircleContent();
                    performShare(SHARE_MEDIA.WEIXIN_CIRCLE, umWeb);
                }
            }
        });
        wechat_friend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                    BasicUtils.showToast("请先安装微信APP", Toast.LENGTH_SHORT);
                    return;
                } else {
                    UMWeb umWeb = setWeiXinShareContent();
                    performShare(SHARE_MEDIA.WEIXIN, umWeb);
                }
            }
        });

    }

    /**
     * Shared by all three targets, so the platform is told apart from the share_media argument
     * alone.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Toast.makeText(context, "正在跳转...", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            String mediaType = share_media.toString();
            // Stays empty for any platform other than the three below and is sent that way as the
            // platform label.
            String platformShare = "";
            if (share_media == SHARE_MEDIA.SINA) {
                platformShare = "新浪微博";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platformShare = "朋友圈";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                platformShare = "微信好友";
            }

            //伙伴信息
            if (dynamicInfo != null) {
                AddShareParser addShareParser = new AddShareParser(String.valueOf(dynamicInfo.getTid()), String.valueOf(ShareType.SHARE_TYPE_DYNAMIC), platformShare);
                addShareParser.getNetJson();
            //热点文章分享
            } else if (hotspot != null) {
                AddShareParser addShareParser = new AddShareParser(String.valueOf(hotspot.getTid()), String.valueOf(ShareType.SHARE_TYPE_APPHOTSPOT), platformShare);
                addShareParser.getNetJson();
            //律师之家
            } else if (lawyerRoomInfo != null) {
                AddShareParser addShareParser = new AddShareParser(String.valueOf(lawyerRoomInfo.getLawyerId()), String.valueOf(ShareType.SHARE_TYPE_LAWYERHOME), platformShare);
                addShareParser.getNetJson();
                //亿话题分享
            } else if (topicBean != null) {
                AddShareParser addShareParser = new AddShareParser(String.valueOf(topicBean.getTid()), String.valueOf(ShareType.SHARE_TYPE_ETOPIC), platformShare);
                addShareParser.getNetJson();
            //通用分享
            }else if(contentInfo!=null){
            	 // A generic share whose targetId or type is empty is not reported; it only gets
            	 // the toast and the dismissal.
            	 if (!TextUtils.isEmpty(contentInfo.targetId) && !TextUtils.isEmpty(contentInfo.type)) {
                     AddShareParser addShareParser = new AddShareParser(contentInfo.targetId,contentInfo.type, platformShare);
                     addShareParser.getNetJson();
                 }
            }

            String content = mediaType + "平台分享成功";
            // The dialog closes only on success; onError and onCancel leave it open so another
            // target can be tried.
            dialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(context, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (throwable != null) {
                // Only the message is logged, and only when a throwable is supplied.
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        // A cancelled share does nothing, leaving the sheet open.
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * 获取LOGO地址
     *
     * @return
     */
    private String getLogoUrl() {
        return Constants.LOGO_URL;
    }

    private String getAppUrl() {
        return Constants.APP_DOWNLOAD_URL;
    }

    /**
     * Builds the single Weibo text: a body chosen per source, copied into title for all sources
     * except hotspots, then adjusted for the app name, truncated, and followed directly by the
     * URL.
     */
    private String setSinaShareContent() {
        String title = "";
        String url = getAppUrl();
        String con = "";
        //律师之家转发分享
        if (lawyerRoomInfo != null) {
            String name = String.valueOf(lawyerRoomInfo.getUsername());
            // String.valueOf turns a null username into the text null inside the formatted
            // sentence.
            title = String.format(context.getResources().getString(R.string.share_lawyer_tip), name);
            con = title;
            url = getAppUrl();
            //联系人转发分享
        } else if (dynamicInfo != null) {
            title = String.format(context.getResources().getString(R.string.share_yilv_group_tip), String.valueOf(dynamicInfo.getUsername()));
            con = dynamicInfo.getContent();
            // Dynamic bodies are shortened first, so a long post reaches Weibo as its first 19
            // characters plus "...".
            con = subShareContent(con);
            url = Constants.REDIRECT_URL + dynamicInfo.getTid();
            //热点转发分享
        } else if (hotspot != null) {
            title = hotspot.getTitle();
            con = hotspot.getAbstracts();
            url = Constants.HOT_SPOT_DETAIL_URL + hotspot.getTid();
        } else if (contentInfo != null) {
        	if(isCompany){
        		title=contentInfo.title;
        		con=contentInfo.title;
        		url=contentInfo.url;
        	}else{
        		 title = contentInfo.title;
                 con = contentInfo.content;
                 url = contentInfo.url;
        	}
           
            //亿话题分享
        }else{
            // Reached for a topic or when no source is set. For a topic, title stays empty here
            // and con is rebuilt below.
            if (topicBean != null) {
                url = Constants.topicShareURL + topicBean.getTid();
            } else {
                title = "我发现一款找律师的好产品，与好朋友分享一下。";
            }
            con = title;
        }

        // Overrides whatever body was chosen above with the topic title, the lawyer's name, an
        // optional organization and a fixed tagline.
        if (topicBean != null) {
            String topicText = topicBean.getTitle()+"［" + topicBean.getUsername() + "律师";
            if (!TextUtils.isEmpty(topicBean.getLawOrganization())) {
                topicText += "，" + topicBean.getLawOrganization();
            }
            topicText +=  " ］（分享自亿律：遇到纠纷，不用再为找律师犯难，来亿律简单快捷与律师直接沟通）";
            con = topicText;
            
            
        }
     
     // For every source but hotspots, the Weibo text is built from the body rather than the title.
     if(hotspot==null){
     	title=con;
     }
        // The app name is turned into a Weibo mention. The length test and the truncation both use
        // the replaced text.
        if(title != null && title.contains("亿律")){
        	String replaced = title.replace("亿律","@亿律 ");
        	// For example, a 99-character title with one occurrence becomes 101 characters after
        	// replacement, so it is cut to 100 plus "...".
        	if(replaced.length()>100){
        		title= replaced.substring(0, 100)+"...";
        	}else{
        		title = replaced;
        	}
            
        }else
        {
        	// Truncates the title, so hotspots keep their own title rather than the abstract.
        	if (title != null && title.length() > 100) {
        		title = title.substring(0, 100)+"...";
            }
        }
        
        // The URL follows with no separator. If title is null at this point, Java concatenation
        // yields the text null followed by the URL.
        title+=url;

        
        return title;
    }


    /**
     * Builds the Moments card. The chosen body is set as both the card title and its description,
     * so title matters only where it is copied into content.
     */
    private UMWeb setCircleContent() {
        String url = getAppUrl();
        String logo = getLogoUrl();
        String title = "";
        String content = "";
        //律师之家推荐
        if (lawyerRoomInfo != null) {
            String name = String.valueOf(lawyerRoomInfo.getUsername());
            title = String.format(context.getResources().getString(R.string.share_lawyer_tip), name);
            content = title;
            url = getAppUrl();
            //联系人推荐
        } else if (dynamicInfo != null) {
            title = String.format(context.getResources().getString(R.string.share_yilv_group_tip), String.valueOf(dynamicInfo.getUsername()));
            content = dynamicInfo.getContent();
            content = subShareContent(content);
            url = Constants.REDIRECT_URL + dynamicInfo.getTid();

        //热点文章推荐
        } else if (hotspot != null) {
            title = hotspot.getTitle();
            content = hotspot.getAbstracts();
            url = Constants.HOT_SPOT_DETAIL_URL + hotspot.getTid();
        }else if (contentInfo != null) {
        	if(isCompany){
        		title=contentInfo.title;
        		content=contentInfo.title;
        		url=contentInfo.url;
        	}else{
        		title = contentInfo.title;
                content = contentInfo.content;
                url = contentInfo.url;
        	}
           
        } else {
            //亿话题
            if (topicBean != null) {
                url = Constants.topicShareURL + topicBean.getTid();
            } else {
                title = "我发现一款找律师的好产品，与好朋友分享一下。";
            }
            content = title;
        }
        // A topic body becomes "［亿律］" plus the topic title, "—", the lawyer name plus "律师", and
        // the organization in parentheses when present. A hotspot swaps its abstract for its
        // title.
        if (topicBean != null) {
            content = "［亿律］" + topicBean.getTitle() + "—" + topicBean.getUsername() + "律师";
            if (!TextUtils.isEmpty(topicBean.getLawOrganization())) {
                content += "(" + topicBean.getLawOrganization() + ")";
            }

        }else if(hotspot!=null)
        {
        	 content=title;

        }
      
        // The thumbnail is always the launcher icon drawable.
        UMWeb web = new UMWeb(url);
        web.setTitle(content);
        web.setDescription(content);
        web.setThumb(new UMImage(context, R.drawable.ic_launcher));
        return web;
    }

    /**
     * Builds the WeChat friends card, which unlike Moments keeps separate title and description
     * and has no isCompany branch.
     */
    private UMWeb setWeiXinShareContent() {
        String url = getAppUrl();
        String logo = getLogoUrl();
        String title = "";
        String content = "";
        //律师之家推荐
        if (lawyerRoomInfo != null) {
            String name = String.valueOf(lawyerRoomInfo.getUsername());
            title = String.format(context.getResources().getString(R.string.share_lawyer_tip), name);
            content = title;
            url = getAppUrl();
            //联系人推荐
        } else if (dynamicInfo != null) {
            title = String.format(context.getResources().getString(R.string.share_yilv_group_tip), String.valueOf(dynamicInfo.getUsername()));
            content = dynamicInfo.getContent();
            content = subShareContent(content);
            url = Constants.REDIRECT_URL + dynamicInfo.getTid();

            //热点文章推荐
        } else if (hotspot != null) {
            title = hotspot.getTitle();
            content = hotspot.getAbstracts();
            url = Constants.HOT_SPOT_DETAIL_URL + hotspot.getTid();
        } else if (contentInfo != null) {
            title = contentInfo.title;
            content = contentInfo.content;
            url = contentInfo.url;
        } else {
            //亿话题
            if (topicBean != null) {
                url = Constants.topicShareURL + topicBean.getTid();
            } else {
                title = "我发现一款找律师的好产品，与好朋友分享一下。";
            }
            content = title;
        }
        // A topic is rebuilt as a lawyer card. The title is the name with an optional
        // organization, and the description is the topic title, a newline, then the topic body.
        if (topicBean != null) {
            title = "【律师名片】" + topicBean.getUsername();
            if (!TextUtils.isEmpty(topicBean.getLawOrganization())) {
                title += "(" + topicBean.getLawOrganization() + ")";
            }
            content = "约见话题：" +topicBean.getTitle()+"\n"+ topicBean.getContent();

        }

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(context, R.drawable.ic_launcher));
        return web;
    }

    /**
     * Null or empty input is returned unchanged, and up to 20 characters are kept whole. Longer
     * text keeps its first 19 characters plus "...". For example, 21 characters become 22
     * characters (19 + 3), while exactly 20 stay as they are.
     */
    public String subShareContent(String s) {
        String shortContent = s;
        if (!TextUtils.isEmpty(s)) {
            if (s.length() <= 20) {
                shortContent = s;
            } else {
                shortContent = s.substring(0, 19);
                shortContent += "...";
            }
        }

        return shortContent;
    }

}
