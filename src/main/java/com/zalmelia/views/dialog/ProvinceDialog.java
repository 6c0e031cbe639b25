/*
 * Builds a bottom sheet with two linked wheels: provinces on the left and the cities of the chosen
 * province on the right. builder() first fills the parallel lists from PLACES and the two filter
 * flags, then opens the wheels on the names given to the constructor. Turning the province wheel
 * reloads the city wheel through onChanged(). Confirm copies the wheel positions into the two
 * current names before messaging the handler, while cancel only closes, so the names keep their
 * earlier values. The filter setters must run before builder(), because the lists are built only
 * there.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalmelia.R;
import com.zalmelia.provincecity.OnWheelChangedListener;
import com.zalmelia.provincecity.WheelView;
import com.zalmelia.provincecity.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a province wheel and a city wheel, opened on the names given. Besides the
 * places, the province list starts with "离我最近" and "全部", and each province's cities start with
 * "全部". Confirming stores the choice and sends what 1002 to the handler; read it back with
 * getmCurrentProviceName() and getmCurrentCityName(), which are never null after a choice.
 */
public class ProvinceDialog implements View.OnClickListener, OnWheelChangedListener {

    private static final int PROVINCE_SELECT = 1002;
    private static final String NEAREST = "离我最近";
    private static final String ALL = "全部";

    /** Province short names, each followed by its cities. */
    private static final String[] PLACES = {
            "北京:东城,西城,朝阳,丰台,石景山,海淀,门头沟,房山,通州,顺义,昌平,大兴,怀柔,平谷,密云,延庆",
            "天津:和平,河东,河西,南开,河北,红桥,东丽,西青,津南,北辰,武清,宝坻,滨海新区,宁河,静海,蓟州",
            "上海:黄浦,徐汇,长宁,静安,普陀,虹口,杨浦,闵行,宝山,嘉定,浦东新区,金山,松江,青浦,奉贤,崇明",
            "重庆:万州,涪陵,渝中,大渡口,江北,沙坪坝,九龙坡,南岸,北碚,綦江,大足,渝北,巴南,黔江,长寿,江津,合川,永川,南川,璧山,铜梁,潼南,荣昌,开州,梁平,武隆",
            "河北:石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水",
            "山西:太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁",
            "内蒙古:呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布,兴安盟,锡林郭勒盟,阿拉善盟",
            "辽宁:沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛",
            "吉林:长春,吉林,四平,辽源,通化,白山,松原,白城,延边",
            "黑龙江:哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化,大兴安岭",
            "江苏:南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁",
            "浙江:杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水",
            "安徽:合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城",
            "福建:福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德",
            "江西:南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶",
            "山东:济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽",
            "河南:郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店,济源",
            "湖北:武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施,仙桃,潜江,天门,神农架",
            "湖南:长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西",
            "广东:广州,韶关,深圳,珠海,汕头,佛山,江门,湛江,茂名,肇庆,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮",
            "广西:南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左",
            "海南:海口,三亚,三沙,儋州,五指山,琼海,文昌,万宁,东方",
            "四川:成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳,阿坝,甘孜,凉山",
            "贵州:贵阳,六盘水,遵义,安顺,毕节,铜仁,黔西南,黔东南,黔南",
            "云南:昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧,楚雄,红河,文山,西双版纳,大理,德宏,怒江,迪庆",
            "西藏:拉萨,日喀则,昌都,林芝,山南,那曲,阿里",
            "陕西:西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛",
            "甘肃:兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南,临夏,甘南",
            "青海:西宁,海东,海北,黄南,海南,果洛,玉树,海西",
            "宁夏:银川,石嘴山,吴忠,固原,中卫",
            "新疆:乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉,博尔塔拉,巴音郭楞,阿克苏,克孜勒苏,喀什,和田,伊犁,塔城,阿勒泰,石河子",
            "台湾:台北,新北,桃园,台中,台南,高雄,基隆,新竹,嘉义",
            "香港:香港岛,九龙,新界",
            "澳门:澳门半岛,离岛"
    };

    private Context context;
    private Dialog dialog;
    private Display display;
    private Handler mHandler;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private String[] mProvinceDatas;
    /**
     * mCityDatas.get(i) is the city list for mProvinceDatas[i]. initDatas() adds to both lists in
     * step, so one wheel index serves both.
     */
    private List<String[]> mCityDatas;
    private String mCurrentProviceName;
    private String mCurrentCityName;
    /** Drops "离我最近" from the provinces. */
    private boolean filterLately = false;
    /** Drops every entry that is not a place: "离我最近" and all "全部" rows. */
    private boolean filterAll = false;

    public ProvinceDialog(Context context, Handler handler, String proviceName, String cityName) {
        this.context = context;
        this.mHandler = handler;
        this.mCurrentProviceName = proviceName;
        this.mCurrentCityName = cityName;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /** Call before builder(). */
    public void setFilterLateluy(boolean filter) {
        filterLately = filter;
    }

    /** Call before builder(). */
    public void setFilterAll(boolean filter) {
        filterAll = filter;
    }

    /**
     * With no filters the provinces read 离我最近, 全部, 北京, …, so 北京 is at index 2. filterLately alone
     * puts 北京 at 1, and filterAll puts it at 0. filterAll overrides filterLately.
     */
    private void initDatas() {
        List<String> provinces = new ArrayList<String>();
        mCityDatas = new ArrayList<String[]>();
        if (!filterLately && !filterAll) {
            provinces.add(NEAREST);
            // The nearest row gets a single empty city, so confirming it yields "" as the city
            // name.
            mCityDatas.add(new String[]{""});
        }
        if (!filterAll) {
            provinces.add(ALL);
            // The 全部 province's only city is 全部.
            mCityDatas.add(new String[]{ALL});
        }
        for (String place : PLACES) {
            String[] parts = place.split(":");
            provinces.add(parts[0]);
            String[] cities = parts[1].split(",");
            if (filterAll) {
                mCityDatas.add(cities);
            } else {
                // Each province's list gains a leading 全部 that shifts its cities by one; for
                // example, 北京's 东城 moves from 0 to 1.
                String[] withAll = new String[cities.length + 1];
                withAll[0] = ALL;
                System.arraycopy(cities, 0, withAll, 1, cities.length);
                mCityDatas.add(withAll);
            }
        }
        mProvinceDatas = provinces.toArray(new String[provinces.size()]);
    }

    public ProvinceDialog builder() {
        initDatas();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_province, null);
        view.setMinimumWidth(display.getWidth());
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_wheel_cancle).setOnClickListener(this);
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);

        // Opens on the names given, when they are in the lists.
        int provinceIndex = indexOf(mProvinceDatas, mCurrentProviceName);
        // A name that is not in the list opens the wheel on the first province.
        mViewProvince.setCurrentItem(Math.max(provinceIndex, 0));
        // The changing listener is not attached yet, so the city wheel is refreshed by hand here.
        updateCities();
        // Example with no filters and the names 北京 and 海淀: the province index is 2, and in
        // ["全部","东城","西城","朝阳","丰台","石景山","海淀",…] 海淀 is at 6, so both wheels open there. If either
        // name is missing, the city wheel stays on its first item.
        int cityIndex = indexOf(mCityDatas.get(mViewProvince.getCurrentItem()), mCurrentCityName);
        if (provinceIndex >= 0 && cityIndex >= 0) {
            mViewCity.setCurrentItem(cityIndex);
        }
        // The listener is added last, so the opening setup above depends on its own updateCities()
        // call.
        mViewProvince.addChangingListener(this);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    private static int indexOf(String[] datas, String name) {
        // A null name, such as when no earlier choice exists, counts as not found instead of
        // failing on equals.
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < datas.length; i++) {
            if (name.equals(datas[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the cities of the current province, starting from the first. */
    private void updateCities() {
        String[] cities = mCityDatas.get(mViewProvince.getCurrentItem());
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // Every province change starts the city wheel from its first entry, which is 全部 unless
        // filterAll is set.
        mViewCity.setCurrentItem(0);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public String getmCurrentProviceName() {
        return mCurrentProviceName;
    }

    public String getmCurrentCityName() {
        return mCurrentCityName;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            int provinceIndex = mViewProvince.getCurrentItem();
            // The city index is read against the same province's list that updateCities() gave to
            // the city wheel.
            mCurrentProviceName = mProvinceDatas[provinceIndex];
            mCurrentCityName = mCityDatas.get(provinceIndex)[mViewCity.getCurrentItem()];
            // The handler gets only the what value and reads the choice back through the two
            // getters.
            mHandler.sendEmptyMessage(PROVINCE_SELECT);
        }
        // Cancel also ends here: it dismisses without touching the stored names or sending a
        // message.
        dialog.dismiss();
    }
}
