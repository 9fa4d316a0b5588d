/*
 * Supplies tab icons, backgrounds and text colors, taking images from a downloaded skin directory
 * when skins are enabled and falling back to bundled resources otherwise. loadDefaults fills four
 * maps keyed by the tab and type constants: skin file names for the selected and unselected looks,
 * and resource ids for the bundled selected and normal looks. getStateDrawable and
 * applySkinBackground choose between skin files and resources through isSkinEnabled, which depends
 * on the first-run flag and on the skin manager having applied a skin whose directory exists. Text
 * colors follow the same switch, using the primary and secondary colors set on the instance.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SkinDrawableProvider {
    /**
     * Color strings in a form Color.parseColor accepts; getTextColorList uses them only when both
     * are non-empty and skins are enabled.
     */
    private String primaryColor;
    private String secondaryColor;

    // skins
    private HashMap<Integer, String> unselectedSkinNames = new HashMap<>();
    /**
     * Both name maps hold file names inside the skin directory; only the tab ids 1 to 4 have an
     * unselected name, while the types 5 to 9 have only a selected one.
     */
    private HashMap<Integer, String> selectedSkinNames = new HashMap<>();
    /**
     * Bundled resource ids; selectedResIds covers only the tabs, while normalResIds covers every
     * tab and type and holds a color id or a drawable id depending on the key.
     */
    private HashMap<Integer, Integer> selectedResIds = new HashMap<>();
    private HashMap<Integer, Integer> normalResIds = new HashMap<>();

    //common backgrounds
    public static final String SKIN_MENU_TOP_BACKGROUND_JPG = "SKIN_Menu_Top_Background.jpg";

    public static final String SKIN_FINE_ICONS_BACKGROUND_JPG = "SKIN_Fine_Icons_Background.jpg";

    public static final String SKIN_MENU_BOTTOM_BACKGROUND_JPG = "SKIN_Menu_Bottom_Background.jpg";

    public static final String SKIN_MY_BACKGROUND_JPG = "SKIN_My_Background.jpg";

    // icons
    public static final String SKIN_FINANCIAL_SELECTED_PNG = "SKIN_Financial_Selected.png";
    public static final String SKIN_FINANCIAL_UNSELECTED_PNG = "SKIN_Financial_UnSelected.png";

    public static final String SKIN_FINE_SELECTED_PNG = "SKIN_Fine_Selected.png";
    public static final String SKIN_FINE_UNSELECTED_PNG = "SKIN_Fine_UnSelected.png";

    // 发现
    public static final String SKIN_FOUND_SELECTED_PNG = "SKIN_Found_Selected.png";
    public static final String SKIN_FOUND_UNSELECTED_PNG = "SKIN_Found_UnSelected.png";
    // 我的
    public static final String SKIN_MY_SELECTED_PNG = "SKIN_My_Selected.png";
    public static final String SKIN_MY_UNSELECTED_PNG = "SKIN_My_UnSelected.png";

    // tabs
    public static final int TAB_RECOMMEND = 1; //精选
    public static final int TAB_PROJECT = 2; //理财
    public static final int TAB_FIND = 3; // 发现
    public static final int TAB_MINE = 4; // 我的

    /**
     * Type ids continue after the tab ids because tabs and types share the same keys in all four
     * maps, so a new id must avoid the values 1 to 9.
     */
    public static final int TYPE_FINE_ICONS = 5;
    public static final int TYPE_MENU_BOTTOM = 6; // 底部菜单背景
    public static final int TYPE_MENU_TOP = 7; // 顶部菜单背景
    public static final int TYPE_MENU_TOP_ALT = 8; // 顶部菜单背景
    public static final int TYPE_MY_BACKGROUND = 9; // 个人中心顶部背景

    // default color
    public static final String RED_COLOR_HEX = "#ff0000";
    public static final String DEFAULT_TEXT_COLOR_HEX = "#222222";

    public interface SkinLoadListener {
        void onLoaded();
    }

    public SkinDrawableProvider() {
        loadDefaults();
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    /**
     * Each put replaces the entry for its key, so calling this again only rewrites the same
     * values.
     */
    public void loadDefaults() {

        unselectedSkinNames.put(TAB_RECOMMEND, SKIN_FINE_UNSELECTED_PNG);
        selectedSkinNames.put(TAB_RECOMMEND, SKIN_FINE_SELECTED_PNG);
        normalResIds.put(TAB_RECOMMEND, R.drawable.tab_recommend_normal);
        selectedResIds.put(TAB_RECOMMEND, R.drawable.tab_recommend_selected);

        unselectedSkinNames.put(TAB_PROJECT, SKIN_FINANCIAL_UNSELECTED_PNG);
        selectedSkinNames.put(TAB_PROJECT, SKIN_FINANCIAL_SELECTED_PNG);
        normalResIds.put(TAB_PROJECT, R.drawable.tab_project_normal);
        selectedResIds.put(TAB_PROJECT, R.drawable.tab_project_selected);

        unselectedSkinNames.put(TAB_FIND, SKIN_FOUND_UNSELECTED_PNG);
        selectedSkinNames.put(TAB_FIND, SKIN_FOUND_SELECTED_PNG);
        normalResIds.put(TAB_FIND, R.drawable.tab_find_normal);
        selectedResIds.put(TAB_FIND, R.drawable.tab_find_selected);

        unselectedSkinNames.put(TAB_MINE, SKIN_MY_UNSELECTED_PNG);
        selectedSkinNames.put(TAB_MINE, SKIN_MY_SELECTED_PNG);
        normalResIds.put(TAB_MINE, R.drawable.tab_mine_normal);
        selectedResIds.put(TAB_MINE, R.drawable.tab_mine_selected);

        // For background types the normal resource is the white color, except TYPE_MY_BACKGROUND
        // below, which uses a drawable.
        normalResIds.put(TYPE_FINE_ICONS, R.color.white);
        selectedSkinNames.put(TYPE_FINE_ICONS, SKIN_FINE_ICONS_BACKGROUND_JPG);

        normalResIds.put(TYPE_MENU_BOTTOM, R.color.white);
        selectedSkinNames.put(TYPE_MENU_BOTTOM, SKIN_MENU_BOTTOM_BACKGROUND_JPG);

        normalResIds.put(TYPE_MENU_TOP, R.color.white);
        selectedSkinNames.put(TYPE_MENU_TOP, SKIN_MENU_TOP_BACKGROUND_JPG);

        // TYPE_MENU_TOP_ALT reuses the same top-menu skin file as TYPE_MENU_TOP.
        normalResIds.put(TYPE_MENU_TOP_ALT, R.color.white);
        selectedSkinNames.put(TYPE_MENU_TOP_ALT, SKIN_MENU_TOP_BACKGROUND_JPG);

        normalResIds.put(TYPE_MY_BACKGROUND, R.drawable.mine_user_bg);
        selectedSkinNames.put(TYPE_MY_BACKGROUND, SKIN_MY_BACKGROUND_JPG);

    }

    /**
     * Returns null rather than throwing when the skin directory, the map entry or the file is
     * missing; callers take null as the signal to use the bundled resource.
     */
    private Drawable loadSkinDrawable(int id, HashMap<Integer, String> map) {
        Drawable d = null;
        String skinDirectory = getSkinDirectory();
        File skinDir = new File(skinDirectory);
        if (!skinDir.exists()) {
            return null;
        }
        if (TextUtils.isEmpty(map.get(id))) {
            return null;
        }
        File file = new File(skinDirectory, map.get(id));
        if (!file.exists()) {
            return null;
        }
        String skinPath = file.getPath();
        Bitmap bitmap = BitmapFactory.decodeFile(skinPath);
        //noinspection deprecation
        d = new BitmapDrawable(bitmap);
        return d;
    }

    /**
     * 根据状态返回有效范围的 StateDrawable
     */
    public Observable getStateDrawable(final int id) {
        // The work runs at subscription time, on whatever scheduler the caller picks; the
        // observable emits exactly one drawable and then completes.
        return Observable.create(new Observable.OnSubscribe<StateListDrawable>() {
            @Override
            public void call(Subscriber<? super StateListDrawable> subscriber) {
                StateListDrawable drawable;
                if (!isSkinEnabled()) {
                    drawable = buildStateDrawable(id);
                } else {
                    Drawable selectedDrawable = loadSelectedSkin(id);
                    Drawable unSelectedDrawable = loadUnselectedSkin(id);
                    // The skin is used only when both skin files exist; the type ids 5 to 9 have
                    // no unselected name, so they always take the bundled fallback here.
                    if (null == selectedDrawable || null == unSelectedDrawable) {
                        drawable = buildStateDrawable(id);
                    } else {
                        drawable = createStateList(selectedDrawable, unSelectedDrawable);
                    }
                }
                subscriber.onNext(drawable);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * getSelectedDrawable returns null for ids without a bundled selected resource, which covers
     * every type id from 5 to 9.
     */
    private StateListDrawable buildStateDrawable(int id) {
        Drawable selectedDrawable;
        Drawable unSelectedDrawable;
        selectedDrawable = getSelectedDrawable(id);
        unSelectedDrawable = getNormalDrawable(id);
        StateListDrawable drawable = createStateList(selectedDrawable, unSelectedDrawable);
        return drawable;
    }


    private StateListDrawable createStateList(Drawable selectedDrawable, Drawable unSelectedDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        // A state list uses the first entry that matches, so pressed and selected come before the
        // empty state set, which matches any state and acts as the default.
        drawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        drawable.addState(new int[]{}, unSelectedDrawable);
        return drawable;
    }

    private Drawable loadSelectedSkin(int id) {
        return loadSkinDrawable(id, selectedSkinNames);
    }

    private Drawable loadUnselectedSkin(int id) {
        return loadSkinDrawable(id, unselectedSkinNames);
    }

    public Drawable getSelectedDrawable(int id) {
        if (selectedResIds.get(id) == null) {
            return null;
        }
        // Resources come through the application context, so this call does not need an activity.
        return StoneApp.getInstance().getApplicationContext().getResources().getDrawable(selectedResIds.get(id));
    }

    public Drawable getNormalDrawable(int id) {
        // id must be a key of normalResIds, because the looked-up Integer is unboxed for
        // getDrawable.
        return StoneApp.getInstance().getApplicationContext().getResources().getDrawable(normalResIds.get(id));
    }

    private boolean isSkinReady() {
        return AppComponents.getInstance().getSkinManager().isSkinApplied();
    }

    /**
     * Wraps getSelectedSkinDrawable so that reading and decoding the file happen on the
     * subscription scheduler; the emitted value may be null.
     */
    public Observable<Drawable> getSelectedDrawableAsync(final int id) {
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(Subscriber<? super Drawable> subscriber) {
                subscriber.onNext(getSelectedSkinDrawable(id));
                subscriber.onCompleted();
            }
        });
    }

    public Drawable getSelectedSkinDrawable(int id) {
        return loadSkinDrawable(id, selectedSkinNames);
    }

    public int getNormalColor(int id) {
        return StoneApp.getInstance().getApplicationContext().getResources().getColor(normalResIds.get(id));
    }

    /**
     * 获取原始的背景
     */
    public Drawable getDefaultDrawable(int id) {
        return StoneApp.getInstance().getApplicationContext().getResources().getDrawable(normalResIds.get(id));
    }

    public ColorStateList getTextColorList() {
        ColorStateList colorStateList;
        // Falls back to the default red and dark gray pair unless skins are enabled and both
        // colors are set. For example, a primary color that is set with an empty secondary color
        // still gives the default list.
        if (!isSkinEnabled() || TextUtils.isEmpty(secondaryColor) || TextUtils.isEmpty(primaryColor)) {
            colorStateList = getDefaultTextColorList();
        } else {
            colorStateList = createColorStateList(primaryColor, secondaryColor);
        }
        return colorStateList;
    }

    public String getSkinDirectory() {
        return AppComponents.getInstance().getSkinManager().skinDir;
    }


    private ColorStateList getDefaultTextColorList() {
        // default color
        return createColorStateList(RED_COLOR_HEX, DEFAULT_TEXT_COLOR_HEX);
    }


    private ColorStateList createColorStateList(String primaryColor, String secondaryColor) {
        // The two first states share the primary color and the default state takes the secondary;
        // with the defaults, pressed or selected text is #ff0000 and any other text is #222222.
        int[] colors = new int[]{parseColorOrRed(primaryColor), parseColorOrRed(primaryColor),
                parseColorOrDefault(secondaryColor)};
        int[][] states = new int[3][];
        // Pressed counts only while enabled, so a disabled pressed view falls through to the
        // selected row or to the default row.
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    public int parseColorOrRed(String color) {
        int red;
        try {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, such as
            // "#12", and the catch then substitutes red.
            red = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            red = Color.parseColor(RED_COLOR_HEX);
        }
        return red;
    }

    public int parseColorOrDefault(String color) {
        int default_color;
        try {
            // Same fallback pattern as parseColorOrRed, but to #222222; it is applied to the
            // secondary color.
            default_color = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            default_color = Color.parseColor(DEFAULT_TEXT_COLOR_HEX);
        }
        return default_color;
    }

    public void applySkinBackground(final View view, final int id) {
        if (null == view) {
            return;
        }
        // Decoding runs on ServiceSchedulers.mainScheduler and the result is applied on the
        // Android main thread, since views may only be changed there.
        Observable<Drawable> observable = getSelectedDrawableAsync(id);
        observable
                .subscribeOn(ServiceSchedulers.mainScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Drawable>() {
                    @Override
                    public void call(Drawable drawable) {
                        // isSkinEnabled is checked again on delivery, so if skins are turned off
                        // while the file is decoding, the view still gets the bundled look.
                        if (!isSkinEnabled()) {
                            if (view instanceof ImageView) {
                                ((ImageView) view).setImageDrawable(getDefaultDrawable(id));
                            } else {
                                // Views that are not images get a plain background color taken
                                // from normalResIds.
                                view.setBackgroundColor(getNormalColor(id));
                            }
                        } else {
                            // With skins on, image views fall back to the bundled drawable when
                            // the skin file is missing, and other views fall back to the normal
                            // color.
                            if (view instanceof ImageView) {
                                Drawable skin = drawable;
                                if (null == skin) {
                                    skin = getDefaultDrawable(id);
                                }
                                ((ImageView) view).setImageDrawable(skin);
                            } else {
                                if (null != drawable) {
                                    view.setBackgroundDrawable(drawable);
                                } else {
                                    view.setBackgroundColor(getNormalColor(id));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Skins are never used on a first run. Otherwise they need the skin package applied and the skin
     * directory present.
     */
    public boolean isSkinEnabled() {
        // Checked in this order: first run, skin applied, then the directory on disk, so the file
        // check runs only after both flags pass.
        return !isCustomThemeDisabled() && isSkinReady() && FileUtils.exists(getSkinDirectory());
    }

    public boolean isCustomThemeDisabled() {
        return AppComponents.getInstance().isFirstRun();
    }
}
