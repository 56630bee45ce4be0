/*
 * Resolves data bindings for inflated layouts. A layout resource id becomes a small local index,
 * the root view's tag is checked against the one string expected for that layout, and the matching
 * binding class is built around the view. getDataBinder reads the layout table filled when the
 * class loads. getLayoutId runs the reverse path, from a tag string back to a resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns a numeric binding variable id into its name
 * through InnerBrLookup. The tables are filled once in static initializers and only read
 * afterwards. collectDependencies names two further mappers.
 */
package com.syderex.lorrovia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityMainBinding;
import app.binding.CallbackLayoutBindingImpl;
import app.binding.CameraPermissionBindingImpl;
import app.binding.ChooseSoundBindingImpl;
import app.binding.GuideCrackBindingImpl;
import app.binding.MediaDialogBinding;
import app.binding.ConnectionDialogBindingImpl;
import app.binding.OverlayDialogBindingImpl;
import app.binding.TimePickerBinding;
import app.binding.CategoryBinding;
import app.binding.ContactsAdBindingImpl;
import app.binding.SolraLinBindingImpl;
import app.binding.CreateContactBinding;
import app.binding.HairPrankBinding;
import app.binding.LaserBindingImpl;
import app.binding.LieScreenBinding;
import app.binding.OverviewContentBinding;
import app.binding.PlaySoundBindingImpl;
import app.binding.SettingsContentBinding;
import app.binding.PrankSoundBindingImpl;
import app.binding.VideoBindingImpl;
import app.binding.CallingScreenBinding;
import app.binding.NativeAdBinding;
import app.binding.NativeAdCompactBinding;
import app.binding.NativeAdItemBindingImpl;
import app.binding.ItemAlbumBinding;
import app.binding.ResultItemBinding;
import app.binding.ItemBindingImpl;
import app.binding.ShadowItemBinding;
import app.binding.PromptItemBinding;
import app.binding.ItemImageTextBinding;
import app.binding.ItemRippleTextBinding;
import app.binding.MediaItemBinding;
import app.binding.PhotoItemBinding;
import app.binding.ProfileItemBindingImpl;
import app.binding.RippleTextBinding;
import app.binding.ContactsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here appears in four places that must stay in step: a LAYOUT_ constant, a
 * put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. If a layout is added or removed in only some of them, its lookups return
 * null or 0, or its tag check throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes run from 1 to 37 with no gaps, and none is 0. SparseIntArray.get returns 0 for
     * a missing key, and getDataBinder treats 0 as "layout not handled here", so a layout given
     * index 0 could never be reached.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;
    private static final int LAYOUT_CONTENTNOINTERNET = 2;
    private static final int LAYOUT_DIALOGCAMERAPERMISSION = 3;
    private static final int LAYOUT_DIALOGCHOOSESOUND = 4;
    private static final int LAYOUT_DIALOGGUIDE = 5;
    private static final int LAYOUT_DIALOGMEDIA = 6;
    private static final int LAYOUT_DIALOGNOINTERNET = 7;
    private static final int LAYOUT_DIALOGOVERLAYPERMISSION = 8;
    private static final int LAYOUT_DIALOGTIMEPICKER = 9;
    private static final int LAYOUT_FRAGMENTCATEGORYSOUND = 10;
    private static final int LAYOUT_FRAGMENTCONTACT = 11;
    private static final int LAYOUT_FRAGMENTCRACKEFFECT = 12;
    private static final int LAYOUT_FRAGMENTCREATECONTACT = 13;
    private static final int LAYOUT_FRAGMENTHAIRPRANK = 14;
    private static final int LAYOUT_FRAGMENTLASERPOINTER = 15;
    private static final int LAYOUT_FRAGMENTLIE = 16;
    private static final int LAYOUT_FRAGMENTOVERVIEW = 17;
    private static final int LAYOUT_FRAGMENTPLAYSOUND = 18;
    private static final int LAYOUT_FRAGMENTSETTINGS = 19;
    private static final int LAYOUT_FRAGMENTSOUNDPRANK = 20;
    private static final int LAYOUT_FRAGMENTSPLASH = 21;
    private static final int LAYOUT_FRAGMENTVIDEOCALL = 22;
    private static final int LAYOUT_ITEMADSCATEGORY = 23;
    private static final int LAYOUT_ITEMADSCRACKEFFECT = 24;
    private static final int LAYOUT_ITEMADSPRANKSOUND = 25;
    private static final int LAYOUT_ITEMALBUM = 26;
    private static final int LAYOUT_ITEMCATEGORY = 27;
    private static final int LAYOUT_ITEMCHIPTIME = 28;
    private static final int LAYOUT_ITEMCOLORLASER = 29;
    private static final int LAYOUT_ITEMCONTACT = 30;
    private static final int LAYOUT_ITEMCRACKEFFECT = 31;
    private static final int LAYOUT_ITEMHAIRSOUND = 32;
    private static final int LAYOUT_ITEMMEDIA = 33;
    private static final int LAYOUT_ITEMPLAYSOUND = 34;
    private static final int LAYOUT_ITEMPRANKSOUND = 35;
    private static final int LAYOUT_ITEMTIMER = 36;
    /**
     * The highest index, 37, equals the number of layouts and the initial capacity passed to both
     * layout tables.
     */
    private static final int LAYOUT_LAYOUTTABCONTACT = 37;

    // Maps layout resource ids to the local indexes switched on in getDataBinder.
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

    static {
        // Keys are R.layout resource ids and values are the local indexes above. For example,
        // R.layout.dialog_guide is stored with value 5. The block runs once when the class loads,
        // so the table is complete before any getDataBinder call reads it.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_no_internet, LAYOUT_CONTENTNOINTERNET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_camera_permission, LAYOUT_DIALOGCAMERAPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_sound, LAYOUT_DIALOGCHOOSESOUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_guide, LAYOUT_DIALOGGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_media, LAYOUT_DIALOGMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_no_internet, LAYOUT_DIALOGNOINTERNET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_overlay_permission, LAYOUT_DIALOGOVERLAYPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_time_picker, LAYOUT_DIALOGTIMEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category_sound, LAYOUT_FRAGMENTCATEGORYSOUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact, LAYOUT_FRAGMENTCONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crack_effect, LAYOUT_FRAGMENTCRACKEFFECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_contact, LAYOUT_FRAGMENTCREATECONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hair_prank, LAYOUT_FRAGMENTHAIRPRANK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_laser_pointer, LAYOUT_FRAGMENTLASERPOINTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lie, LAYOUT_FRAGMENTLIE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_overview, LAYOUT_FRAGMENTOVERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_play_sound, LAYOUT_FRAGMENTPLAYSOUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_prank, LAYOUT_FRAGMENTSOUNDPRANK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_call, LAYOUT_FRAGMENTVIDEOCALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ads_category, LAYOUT_ITEMADSCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ads_crack_effect, LAYOUT_ITEMADSCRACKEFFECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ads_prank_sound, LAYOUT_ITEMADSPRANKSOUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album, LAYOUT_ITEMALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chip_time, LAYOUT_ITEMCHIPTIME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color_laser, LAYOUT_ITEMCOLORLASER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact, LAYOUT_ITEMCONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_crack_effect, LAYOUT_ITEMCRACKEFFECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hair_sound, LAYOUT_ITEMHAIRSOUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media, LAYOUT_ITEMMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_play_sound, LAYOUT_ITEMPLAYSOUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_prank_sound, LAYOUT_ITEMPRANKSOUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_timer, LAYOUT_ITEMTIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tab_contact, LAYOUT_LAYOUTTABCONTACT);
    }

    /**
     * Builds the binding for a layout with a single root view in three steps: map layoutId to a
     * local index, require a non-null root tag, then compare the tag with the exact string for
     * that index and construct the binding from the view and component. A layout id missing from
     * the table returns null without reading the tag, so a null tag is an error only for known
     * layouts. Worked example: R.layout.item_timer gives index 36, a tag of "layout/item_timer_0"
     * yields a new RippleTextBinding, and any other tag throws IllegalArgumentException.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id missing from the table comes back as 0, which fails the check on the next line.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read once and reused by every case, so the single null check below covers
            // all branches.
            final Object tag = view.getTag();
            if(tag == null) {
                // This is a plain RuntimeException, not IllegalArgumentException, so a catch
                // written for the wrong-tag case below does not catch a view that has no tag at
                // all.
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a new binding or throws, so no case falls through into the
            // next. For a valid index the switch never reaches the final return.
            switch(localizedLayoutId) {
                // Binding class names do not follow the layout names; for example, fragment_splash
                // gets VideoBindingImpl. The case for each layout is the only place that decides
                // which class it gets, so changing a layout's binding class means editing its
                // case.
                case  LAYOUT_ACTIVITYMAIN: {
                    // equals is called on the string literal, so any tag object works here. A tag
                    // that is not a String, or a String that differs in any character, fails the
                    // check and leads to the exception below.
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(view, component);
                    }
                    // The message includes the received tag, which shows whether the view came
                    // from a different layout or carries a differently named tag.
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTENTNOINTERNET: {
                    if ("layout/content_no_internet_0".equals(tag)) {
                        return new CallbackLayoutBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for content_no_internet is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCAMERAPERMISSION: {
                    if ("layout/dialog_camera_permission_0".equals(tag)) {
                        return new CameraPermissionBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for dialog_camera_permission is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCHOOSESOUND: {
                    if ("layout/dialog_choose_sound_0".equals(tag)) {
                        return new ChooseSoundBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for dialog_choose_sound is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGGUIDE: {
                    if ("layout/dialog_guide_0".equals(tag)) {
                        return new GuideCrackBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for dialog_guide is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGMEDIA: {
                    if ("layout/dialog_media_0".equals(tag)) {
                        return new MediaDialogBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for dialog_media is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGNOINTERNET: {
                    if ("layout/dialog_no_internet_0".equals(tag)) {
                        return new ConnectionDialogBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for dialog_no_internet is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGOVERLAYPERMISSION: {
                    if ("layout/dialog_overlay_permission_0".equals(tag)) {
                        return new OverlayDialogBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for dialog_overlay_permission is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTIMEPICKER: {
                    if ("layout/dialog_time_picker_0".equals(tag)) {
                        return new TimePickerBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for dialog_time_picker is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCATEGORYSOUND: {
                    if ("layout/fragment_category_sound_0".equals(tag)) {
                        return new CategoryBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_category_sound is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCONTACT: {
                    if ("layout/fragment_contact_0".equals(tag)) {
                        return new ContactsAdBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCRACKEFFECT: {
                    if ("layout/fragment_crack_effect_0".equals(tag)) {
                        return new SolraLinBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_crack_effect is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCREATECONTACT: {
                    if ("layout/fragment_create_contact_0".equals(tag)) {
                        return new CreateContactBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_create_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHAIRPRANK: {
                    if ("layout/fragment_hair_prank_0".equals(tag)) {
                        return new HairPrankBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_hair_prank is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLASERPOINTER: {
                    if ("layout/fragment_laser_pointer_0".equals(tag)) {
                        return new LaserBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_laser_pointer is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIE: {
                    if ("layout/fragment_lie_0".equals(tag)) {
                        return new LieScreenBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_lie is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTOVERVIEW: {
                    if ("layout/fragment_overview_0".equals(tag)) {
                        return new OverviewContentBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_overview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPLAYSOUND: {
                    if ("layout/fragment_play_sound_0".equals(tag)) {
                        return new PlaySoundBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_play_sound is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSETTINGS: {
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsContentBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSOUNDPRANK: {
                    if ("layout/fragment_sound_prank_0".equals(tag)) {
                        return new PrankSoundBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sound_prank is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSPLASH: {
                    if ("layout/fragment_splash_0".equals(tag)) {
                        return new VideoBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTVIDEOCALL: {
                    if ("layout/fragment_video_call_0".equals(tag)) {
                        return new CallingScreenBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video_call is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMADSCATEGORY: {
                    if ("layout/item_ads_category_0".equals(tag)) {
                        return new NativeAdBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_ads_category is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMADSCRACKEFFECT: {
                    if ("layout/item_ads_crack_effect_0".equals(tag)) {
                        return new NativeAdCompactBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_ads_crack_effect is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMADSPRANKSOUND: {
                    if ("layout/item_ads_prank_sound_0".equals(tag)) {
                        return new NativeAdItemBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_ads_prank_sound is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMALBUM: {
                    if ("layout/item_album_0".equals(tag)) {
                        return new ItemAlbumBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_album is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCATEGORY: {
                    if ("layout/item_category_0".equals(tag)) {
                        return new ResultItemBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHIPTIME: {
                    if ("layout/item_chip_time_0".equals(tag)) {
                        return new ItemBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_chip_time is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCOLORLASER: {
                    if ("layout/item_color_laser_0".equals(tag)) {
                        return new ShadowItemBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_color_laser is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCONTACT: {
                    if ("layout/item_contact_0".equals(tag)) {
                        return new PromptItemBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCRACKEFFECT: {
                    if ("layout/item_crack_effect_0".equals(tag)) {
                        return new ItemImageTextBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_crack_effect is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMHAIRSOUND: {
                    if ("layout/item_hair_sound_0".equals(tag)) {
                        return new ItemRippleTextBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_hair_sound is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMEDIA: {
                    if ("layout/item_media_0".equals(tag)) {
                        return new MediaItemBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_media is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPLAYSOUND: {
                    if ("layout/item_play_sound_0".equals(tag)) {
                        return new PhotoItemBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_play_sound is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPRANKSOUND: {
                    if ("layout/item_prank_sound_0".equals(tag)) {
                        return new ProfileItemBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_prank_sound is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMTIMER: {
                    if ("layout/item_timer_0".equals(tag)) {
                        return new RippleTextBinding(view, component);
                    }
                    throw new IllegalArgumentException("The tag for item_timer is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTTABCONTACT: {
                    if ("layout/layout_tab_contact_0".equals(tag)) {
                        return new ContactsBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for layout_tab_contact is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId had no entry in the table (index 0). Returning null rather
        // than throwing tells the caller this mapper has no binding for that layout.
        return null;
    }

    /**
     * Variant for a layout whose inflated content has several root views. Every path ends in null:
     * a null or empty array returns at once, an unknown layout returns after the lookup, and a
     * known layout returns once its first root has a tag. No layout listed here gets a binding
     * through this method. The only other outcome is the RuntimeException for a known layout whose
     * first root has no tag.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checked first so that views[0] below cannot fail on a null or empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same table, and the same rule that 0 means an unknown layout, as the
        // single-view method.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root's tag is inspected; the rest of the array is never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned for known layouts as well, once the tag check has passed.
        return null;
    }

    /**
     * Reverse of the tag check in getDataBinder: given a root tag string, returns the R.layout id
     * it belongs to. For example, "layout/item_media_0" returns R.layout.item_media, while
     * "layout/item_media_1", an unlisted tag, or null returns 0.
     */
    @Override
    public final int getLayoutId(String tag) {
        // Returns before the map is read. The table holds no null key, so the result would be 0
        // either way.
        if (tag == null) {
            return 0;
        }
        // The lookup is an exact, case-sensitive string match against the keys put into
        // InnerLayoutIdLookup.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null test avoids auto-unboxing a null Integer, which would throw
        // NullPointerException for any tag not in the table.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Maps a binding variable id to its name through InnerBrLookup. Ids 0 to 5 have names; for
     * example, 4 gives "mainViewModel". Any other id, including negative ones, returns null,
     * because SparseArray.get yields null for a missing key.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        // No range check is done; unknown ids simply come back as null, so callers must handle a
        // null name.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a new list on each call holding two mapper instances, which are also newly created
     * each time. The capacity of 2 matches the two add calls, and the list order is the order of
     * those calls.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // The base adapters mapper from the androidx data binding library.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.telterel.baselibrary.DataBinderMapperImpl());
        return result;
    }

    /**
     * Names for binding variable ids, read only by convertBrIdToString. The ids are dense from 0
     * to 5, matching the capacity of 6.
     */
    public static final class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(6);

        static {
            // In androidx data binding, id 0 (_all) stands for every bindable property at once, as
            // used when reporting that all values changed.
            sKeys.put(0, "_all");
            sKeys.put(1, "action");
            sKeys.put(2, "item");
            sKeys.put(3, "listener");
            sKeys.put(4, "mainViewModel");
            sKeys.put(5, "viewModel");
        }
    }

    /**
     * Tag-to-layout table read only by getLayoutId. It holds the same 37 layouts as
     * INTERNAL_LAYOUT_ID_LOOKUP, linked through their tag strings, so each key must be exactly the
     * string that the matching case in getDataBinder compares against.
     */
    public static final class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

        static {
            // Each key is "layout/", then the layout name, then "_0", the same form the switch
            // cases expect. A typo here breaks getLayoutId for that layout while getDataBinder
            // keeps working, because the two tables are separate copies.
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/content_no_internet_0", R.layout.content_no_internet);
            sKeys.put("layout/dialog_camera_permission_0", R.layout.dialog_camera_permission);
            sKeys.put("layout/dialog_choose_sound_0", R.layout.dialog_choose_sound);
            sKeys.put("layout/dialog_guide_0", R.layout.dialog_guide);
            sKeys.put("layout/dialog_media_0", R.layout.dialog_media);
            sKeys.put("layout/dialog_no_internet_0", R.layout.dialog_no_internet);
            sKeys.put("layout/dialog_overlay_permission_0", R.layout.dialog_overlay_permission);
            sKeys.put("layout/dialog_time_picker_0", R.layout.dialog_time_picker);
            sKeys.put("layout/fragment_category_sound_0", R.layout.fragment_category_sound);
            sKeys.put("layout/fragment_contact_0", R.layout.fragment_contact);
            sKeys.put("layout/fragment_crack_effect_0", R.layout.fragment_crack_effect);
            sKeys.put("layout/fragment_create_contact_0", R.layout.fragment_create_contact);
            sKeys.put("layout/fragment_hair_prank_0", R.layout.fragment_hair_prank);
            sKeys.put("layout/fragment_laser_pointer_0", R.layout.fragment_laser_pointer);
            sKeys.put("layout/fragment_lie_0", R.layout.fragment_lie);
            sKeys.put("layout/fragment_overview_0", R.layout.fragment_overview);
            sKeys.put("layout/fragment_play_sound_0", R.layout.fragment_play_sound);
            sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
            sKeys.put("layout/fragment_sound_prank_0", R.layout.fragment_sound_prank);
            sKeys.put("layout/fragment_splash_0", R.layout.fragment_splash);
            sKeys.put("layout/fragment_video_call_0", R.layout.fragment_video_call);
            sKeys.put("layout/item_ads_category_0", R.layout.item_ads_category);
            sKeys.put("layout/item_ads_crack_effect_0", R.layout.item_ads_crack_effect);
            sKeys.put("layout/item_ads_prank_sound_0", R.layout.item_ads_prank_sound);
            sKeys.put("layout/item_album_0", R.layout.item_album);
            sKeys.put("layout/item_category_0", R.layout.item_category);
            sKeys.put("layout/item_chip_time_0", R.layout.item_chip_time);
            sKeys.put("layout/item_color_laser_0", R.layout.item_color_laser);
            sKeys.put("layout/item_contact_0", R.layout.item_contact);
            sKeys.put("layout/item_crack_effect_0", R.layout.item_crack_effect);
            sKeys.put("layout/item_hair_sound_0", R.layout.item_hair_sound);
            sKeys.put("layout/item_media_0", R.layout.item_media);
            sKeys.put("layout/item_play_sound_0", R.layout.item_play_sound);
            sKeys.put("layout/item_prank_sound_0", R.layout.item_prank_sound);
            sKeys.put("layout/item_timer_0", R.layout.item_timer);
            sKeys.put("layout/layout_tab_contact_0", R.layout.layout_tab_contact);
        }
    }
}
