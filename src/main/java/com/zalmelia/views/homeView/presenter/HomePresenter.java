/*
 * Starts the network requests for the home screen and routes the answers to the fragment.
 * Consultation pages, user info and red packets reply on a handler the caller passes in. The
 * notice and marquee reply on this class's own two handlers, and the carousel and top grab orders
 * reply on HTTP listeners that call the fragment directly. isRefresh records whether the last
 * consultation load was a first-page refresh or a load-more, so the caller can read it when the
 * page arrives. onPause and onDestroy stop replies that are already queued on the class's
 * handlers.
 */
package com.zalmelia.views.homeView.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.CarouselBean;
import com.zalmelia.model.HomeAdBean;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.GetConsultListParser;
import com.zalmelia.parser.GetPopupInfoParser;
import com.zalmelia.parser.GetUnreceivedRedBagAndCouponParser;
import com.zalmelia.parser.GetUserInfo;
import com.zalmelia.parser.HomeMarqueeParser;
import com.zalmelia.parser.newapi.ConstantsApi;
import com.zalmelia.parser.newapi.HomeModelApi;
import com.zalmelia.ui.fragment.HomeNewFragment;
import com.zalmelia.utils.Constants;

import java.util.List;

/**
 * Loads the data of the home screen (consultation pages, user info, notice, carousel, red
 * packets and coupons, latest grab orders, marquee) and hands it to HomeNewFragment.
 */
public class HomePresenter {

    private Activity activity;
    private HomeNewFragment view;
    private GetConsultListParser consultParser;
    /**
     * True after onRefresh and false after onLoadMore.
     */
    private boolean isRefresh;

    public HomePresenter(Activity activity, HomeNewFragment view) {
        this.activity = activity;
        this.view = view;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * Reloads the first consultation page (answered on handler with 3037/3038/3039) and the
     * carousel modules.
     */
    public void onRefresh(Handler handler) {
        isRefresh = true;
        // Each refresh builds a new parser set to page 1, which replaces the one that load-more
        // was using.
        consultParser = new GetConsultListParser(handler, activity, false, "", null, false, "");
        consultParser.setCpage(1);
        consultParser.getNetJson();
        getCarousel();
    }

    /** Loads the next consultation page with the parser of the last refresh. */
    public void onLoadMore(Handler handler) {
        isRefresh = false;
        // A load-more before any refresh builds a parser here; after a refresh, the same parser
        // object is reused.
        if (consultParser == null) {
            consultParser = new GetConsultListParser(handler, activity, false, "", null, false, "");
        }
        consultParser.getNetJson();
    }

    /** Asks for the logged-in user's info; the reply goes to handler. */
    public void getUserInfo(Handler handler) {
        // With nobody logged in, no request is made and the handler hears nothing.
        if (Constants.mUserInfo == null) {
            return;
        }
        new GetUserInfo(handler, String.valueOf(Constants.mUserInfo.getUserId()), 2).getNetJson();
    }

    /**
     * The home screen has no location of its own: the consultation list is not filtered by place,
     * so nothing is asked for here.
     */
    public void getLocation() {
    }

    /** Fetches the home notice and lets the fragment show it (null when there is none). */
    public void getNoticeData() {
        new GetPopupInfoParser(noticeHandler).getNetJson();
    }

    public void getRedBagAndCoupon(Handler handler) {
        new GetUnreceivedRedBagAndCouponParser(handler).getNetJson();
    }

    /** Loads the latest grab orders and the marquee text of the header. */
    public void getHomeRobMes() {
        new HomeModelApi().getTop20GrapInfo(new HttpListener() {
            @Override
            protected void success(FastJsonConverter result) {
                // A reply with no converted result leaves the fragment's list untouched, and
                // errors are ignored in the same way.
                if (result.getConverResult() != null) {
                    view.addTop20GrapInfo((List<RewardConsultBean>) result.getConverResult());
                }
            }

            @Override
            protected void error(FastJsonConverter result) {
            }
        });
        new HomeMarqueeParser(activity, marqueeHandler).getNetJson();
    }

    private void getCarousel() {
        // Failures and empty results are ignored, so the modules keep what they already showed.
        new ConstantsApi().getCarouselListNew(new HttpListener() {
            @Override
            protected void success(FastJsonConverter result) {
                if (result.getConverResult() != null) {
                    view.bindHomeModuleView((List<CarouselBean>) result.getConverResult());
                }
            }

            @Override
            protected void error(FastJsonConverter result) {
            }
        });
    }

    public void onPause() {
        // Only drops messages already queued on the two handlers; the requests themselves keep
        // running.
        noticeHandler.removeCallbacksAndMessages(null);
        marqueeHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        onPause();
        if (consultParser != null) {
            // Only the consultation request is cancelled here.
            consultParser.cancelRequest();
        }
    }

    /**
     * Created with the presenter, on the looper of the thread that builds it. A message with what
     * 3067 carries the notice as a HomeAdBean in obj; 3068 means there is none. Other codes are
     * ignored but still count as handled.
     */
    private Handler noticeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3067) {
                view.showNoticeView((HomeAdBean) msg.obj);
            } else if (msg.what == 3068) {
                view.showNoticeView(null);
            }
            return true;
        }
    });

    private Handler marqueeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Entries are joined with four spaces, so ["a", "b"] becomes "a    b". Any other
            // message is ignored.
            if (msg.what == 0 && msg.obj instanceof List) {
                List<String> texts = (List<String>) msg.obj;
                view.marqueeInfo(TextUtils.join("    ", texts));
            }
            return true;
        }
    });
}
