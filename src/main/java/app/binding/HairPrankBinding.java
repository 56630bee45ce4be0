/*
 * Binds a hair-prank screen's views to a HairPrankViewModel: six state flows (count, intensity,
 * media, camera, play and tool) set button images, view visibility, top margins and loaded images,
 * and eleven click callbacks send user actions back to the view model. A flow emission reaches
 * onFieldChange, and a view model swap reaches setViewModel; both OR a bit into dirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits and updates only the views
 * whose bit group is set. Bit 0x80 from invalidateAll and bit 0x40 from a new view model fall
 * inside every group mask, so either one refreshes all views.
 */
package app.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel;
import com.syderex.lorrovia.widgets.gif.GifView;
import com.telterel.baselibrary.widgets.AlphaImageView;

import app.events.ViewModelUtilsKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import app.ui.BindingAdaptersKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import app.binding.callback.ClickListener;
import assetpack.PermissionChecker;

public final class HairPrankBinding extends HairPrankBindingBase implements ClickListener.Callback {
   /**
    * Maps each listed view id to a slot of the 17-slot array that mapBindings fills, slots 13 to
    * 16, for views that are found by id.
    */
   @Nullable
   public static final SparseIntArray bindingViewIds = new SparseIntArray();
   /**
    * Low bits: 0x1 count, 0x2 intensity, 0x4 media, 0x8 camera, 0x10 play, 0x20 tool (local fields
    * 0 to 5), 0x40 view model, 0x80 full refresh. Starting at -1 leaves every bit set until the
    * constructor's invalidateAll.
    */
   public long dirtyFlags = -1L;
   /**
    * The three intensity level views: mboundView1 sets level 1, mboundView10 level 2 and
    * mboundView6 level 3, and each shows the first, second or third media image.
    */
   @NonNull
   public final AlphaImageView mboundView1;
   @NonNull
   public final AlphaImageView mboundView10;
   @NonNull
   public final AlphaImageView mboundView6;
   /**
    * Each callback forwards to onClick with the id given in the constructor. The id, not the field
    * name, picks the action.
    */
   @Nullable
   public final ClickListener mCallback1;
   @Nullable
   public final ClickListener mCallback10;
   @Nullable
   public final ClickListener mCallback9;
   @Nullable
   public final ClickListener mCallback11;
   @Nullable
   public final ClickListener mCallback4;
   @Nullable
   public final ClickListener mCallback7;
   @Nullable
   public final ClickListener mCallback8;
   @Nullable
   public final ClickListener mCallback2;
   @Nullable
   public final ClickListener mCallback5;
   @Nullable
   public final ClickListener mCallback3;
   @Nullable
   public final ClickListener mCallback6;

   static {
      bindingViewIds.put(2131362347, 13);
      bindingViewIds.put(2131362226, 14);
      bindingViewIds.put(2131362363, 15);
      bindingViewIds.put(2131362886, 16);
   }

   public HairPrankBinding(@NonNull View view, @Nullable DataBindingComponent component) {
      // Slots 0 to 12 come from the layout's tagged views and slots 13 to 16 from bindingViewIds.
      this(component, view, ViewDataBinding.mapBindings(component, view, 17, null, bindingViewIds));
   }

   private HairPrankBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
      // Slots 14, 15 and 16 are the id-mapped views. The base class takes them together with the
      // tagged buttons, the gif view and the preview.
      super(component, view, (FrameLayout) bindings[14], (AlphaImageView) bindings[7], (AlphaImageView) bindings[4],
            (GifView) bindings[2], (AlphaImageView) bindings[3], (AlphaImageView) bindings[6],
            (AppCompatImageView) bindings[15], (AlphaImageView) bindings[5], (AlphaImageView) bindings[9],
            (AlphaImageView) bindings[8], (PreviewView) bindings[1], (InteractiveAdView) bindings[16]);
      // mapBindings found these views through their layout tags. Clearing the tags leaves the
      // views' tag slot free.
      playButton.setTag(null);
      stunGunButton.setTag(null);
      gifView.setTag(null);
      clipperButton.setTag(null);
      dryerButton.setTag(null);
      scissorButton.setTag(null);
      overlayView.setTag(null);
      intensityButton.setTag(null);
      ((ConstraintLayout) bindings[0]).setTag(null);
      mboundView1 = (AlphaImageView) bindings[10];
      mboundView1.setTag(null);
      mboundView10 = (AlphaImageView) bindings[11];
      mboundView10.setTag(null);
      mboundView6 = (AlphaImageView) bindings[12];
      mboundView6.setTag(null);
      previewView.setTag(null);
      setRootTag(view);
      // Ids 1 to 11 match the cases in onClick. Each listener is attached to its view in
      // executeBindings.
      mCallback1 = new ClickListener(this, 1);
      mCallback10 = new ClickListener(this, 10);
      mCallback9 = new ClickListener(this, 9);
      mCallback11 = new ClickListener(this, 11);
      mCallback4 = new ClickListener(this, 4);
      mCallback7 = new ClickListener(this, 7);
      mCallback8 = new ClickListener(this, 8);
      mCallback2 = new ClickListener(this, 2);
      mCallback5 = new ClickListener(this, 5);
      mCallback3 = new ClickListener(this, 3);
      mCallback6 = new ClickListener(this, 6);
      // Sets only 0x80, which marks every group, so the first executeBindings binds every view and
      // attaches every click listener.
      invalidateAll();
   }

   @Override
   public final void onClick(int callbackId) {
      // With no view model set, every case does nothing.
      switch (callbackId) {
         case 1: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               // Asks for the opposite of the current play state rather than setting it directly,
               // so the view model decides whether to change playState.
               ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events,
                     new HairPrankViewModel.UiEvent.ChangeStatePlay(!(Boolean) viewModel.playState.getValue()));
            }
            break;
         }
         case 2: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               // Cases 2 to 5 each select one tool. The tool flow then swaps the four tool button
               // images.
               viewModel.setTool(HairPrankViewModel.Tool.CLIPPER);
            }
            break;
         }
         case 3: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.setTool(HairPrankViewModel.Tool.STUN_GUN);
            }
            break;
         }
         case 4: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.setTool(HairPrankViewModel.Tool.SCISSOR);
            }
            break;
         }
         case 5: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.setTool(HairPrankViewModel.Tool.DRYER);
            }
            break;
         }
         case 6: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               MutableStateFlow cameraState = viewModel.cameraState;
               Object previous;
               // Flips the boolean with a compare-and-set retry loop, so a concurrent write
               // between the read and the set makes the loop read again instead of being lost.
               do {
                  previous = cameraState.getValue();
               } while (!cameraState.compareAndSet(previous, !(Boolean) previous));
               // Camera was switched on without permission: switch it off again and ask for it
               if ((Boolean) cameraState.getValue()
                     && !PermissionChecker.hasPermissions(viewModel.getApplication(), CollectionsKt.listOf("android.permission.CAMERA"))) {
                  Object current;
                  // Same retry loop, this time forcing false whatever the value has become.
                  do {
                     current = cameraState.getValue();
                  } while (!cameraState.compareAndSet(current, Boolean.FALSE));
                  ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events,
                        HairPrankViewModel.UiEvent.PauseEvent.INSTANCE);
               }
            }
            break;
         }
         case 7: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               MutableStateFlow countState = viewModel.countState;
               Object previous;
               int count;
               // Cycles 1 -> 2 -> 4 -> 1
               do {
                  previous = countState.getValue();
                  // Any value other than 1, 2 or 4 also maps to 1: 3 gives count != 1 and count !=
                  // 2, so 1 is stored.
                  count = ((Number) previous).intValue();
               } while (!countState.compareAndSet(previous, count != 1 ? (count != 2 ? 1 : 4) : 2));
            }
            break;
         }
         case 8: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               // Stores the current camera state in the saved state under "camera" before the next
               // event is sent.
               Object camera = viewModel.cameraState.getValue();
               viewModel.savedStateHandle.set("camera", camera);
               ViewModelUtilsKt.sendToChannel(viewModel, viewModel.events, HairPrankViewModel.UiEvent.NextEvent.INSTANCE);
            }
            break;
         }
         case 9: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               // Cases 9 to 11 set intensity 1, 2 and 3. executeBindings then moves the matching
               // level view's top margin.
               viewModel.setIntensity(1);
            }
            break;
         }
         case 10: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.setIntensity(2);
            }
            break;
         }
         case 11: {
            HairPrankViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.setIntensity(3);
            }
            break;
         }
         default:
            break;
      }
   }

   @Override
   public final void setViewModel(@Nullable HairPrankViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized (this) {
         // 0x40 lies in every group mask, so the next bind reads all six flows from the new view
         // model and moves each observer onto them.
         dirtyFlags |= 0x40L;
      }
      // 5 is the same variable id that setVariable accepts.
      notifyPropertyChanged(5);
      super.requestRebind();
   }

   public final boolean onChangeField1(int fieldId) {
      // Field id 0 means the whole value changed. Returning true tells the framework a rebind is
      // needed.
      if (fieldId == 0) {
         synchronized (this) {
            dirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   public final boolean onChangeField2(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            dirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // Taking the bits and clearing them under the lock means a change that arrives during
         // this bind sets new bits and causes another pass rather than being dropped.
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      HairPrankViewModel viewModel = this.viewModel;
      float levelOneSize = 0.0F;
      int count;
      boolean countIsOne;
      int cameraIndicatorVisibility;
      Drawable cameraDrawable;
      Drawable stunGunDrawable;
      Drawable clipperDrawable;
      Drawable dryerDrawable;
      Drawable scissorDrawable;
      Integer levelOneImage;
      Integer levelTwoImage;
      Integer levelThreeImage;
      float levelTwoSize;
      float levelThreeSize;
      int overlayVisibility;
      // 0xff covers every group. When none is set, the else branch below only fills defaults that
      // no gated update applies.
      if ((0xffL & dirtyFlags) != 0L) {
         // 0xc1 is count, view model and full refresh. The same pattern gives 0xc2, 0xc4, 0xc8,
         // 0xd0 and 0xe0 for the other groups.
         long countDirty = dirtyFlags & 0xc1L;
         if (countDirty != 0L) {
            StateFlow countFlow;
            if (viewModel != null) {
               countFlow = viewModel.countFlow;
            } else {
               countFlow = null;
            }
            // Observes the flow as local field 0, so an emission calls onFieldChange(0). A null
            // flow leaves nothing observed for that field.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, countFlow);
            // safeUnbox turns a null flow or value into 0. With no view model the count is 0, not
            // 1, which later selects the non-1, non-2 intensity image.
            count = ViewDataBinding.safeUnbox(countFlow != null ? (Integer) countFlow.getValue() : null);
            countIsOne = count == 1;
            if (countDirty != 0L) {
               // The bits from 0x100 upward record which branch each condition took. Only 0x400
               // (count not 1) is read again below.
               dirtyFlags |= countIsOne ? 0x800L : 0x400L;
            }
         } else {
            count = 0;
            countIsOne = false;
         }
         long intensityDirty = dirtyFlags & 0xc2L;
         if (intensityDirty != 0L) {
            StateFlow intensityFlow;
            if (viewModel != null) {
               intensityFlow = viewModel.intensityFlow;
            } else {
               intensityFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, intensityFlow);
            int intensity = ViewDataBinding.safeUnbox(intensityFlow != null ? (Integer) intensityFlow.getValue() : null);
            // Only one of the three levels can match. With intensity 2, mboundView10 gets the
            // first dimension and the other two get the second; a value outside 1 to 3 gives all
            // three the second.
            boolean levelThree = intensity == 3;
            boolean levelTwo = intensity == 2;
            boolean levelOne = intensity == 1;
            if (intensityDirty != 0L) {
               dirtyFlags |= levelThree ? 8192L : 4096L;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
               dirtyFlags |= levelTwo ? 33554432L : 16777216L;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
               dirtyFlags |= levelOne ? 32768L : 16384L;
            }
            if (levelThree) {
               levelThreeSize = mboundView6.getResources().getDimension(2131165188);
            } else {
               levelThreeSize = mboundView6.getResources().getDimension(2131165200);
            }
            Resources resources = mboundView10.getResources();
            levelTwoSize = levelTwo ? resources.getDimension(2131165188) : resources.getDimension(2131165200);
            levelOneSize = levelOne ? mboundView1.getResources().getDimension(2131165188)
                  : mboundView1.getResources().getDimension(2131165200);
         } else {
            levelTwoSize = 0.0F;
            levelThreeSize = 0.0F;
         }
         if ((dirtyFlags & 0xc4L) != 0L) {
            StateFlow mediaFlow;
            if (viewModel != null) {
               mediaFlow = viewModel.mediaFlow;
            } else {
               mediaFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, mediaFlow);
            Triple media;
            if (mediaFlow != null) {
               media = (Triple) mediaFlow.getValue();
            } else {
               media = null;
            }
            // The triple's first, second and third images go to the level 1, 2 and 3 views. A null
            // flow or triple clears all three.
            if (media != null) {
               levelTwoImage = (Integer) media.getSecond();
               levelThreeImage = (Integer) media.getThird();
               levelOneImage = (Integer) media.getFirst();
            } else {
               levelOneImage = null;
               levelTwoImage = null;
               levelThreeImage = null;
            }
         } else {
            levelOneImage = null;
            levelTwoImage = null;
            levelThreeImage = null;
         }
         long cameraDirty = dirtyFlags & 0xc8L;
         // Defaults to GONE (8). It becomes VISIBLE only when the play group is dirty and not
         // playing, or when that group is clean.
         overlayVisibility = 8;
         if (cameraDirty != 0L) {
            StateFlow cameraFlow;
            if (viewModel != null) {
               cameraFlow = viewModel.cameraFlow;
            } else {
               cameraFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 3, cameraFlow);
            boolean cameraOn = ViewDataBinding.safeUnbox(cameraFlow != null ? (Boolean) cameraFlow.getValue() : null);
            if (cameraDirty != 0L) {
               if (cameraOn) {
                  // Sets the camera-on branch bits; the else arm sets the camera-off bits. Neither
                  // is read later in this method.
                  dirtyFlags |= 0x200L | 8388608L;
               } else {
                  dirtyFlags |= 0x100L | 4194304L;
               }
            }
            // The preview is VISIBLE (0) while the camera is on and GONE (8) otherwise. The play
            // button image is also chosen by the camera state.
            cameraIndicatorVisibility = cameraOn ? 0 : 8;
            cameraDrawable = AppCompatResources.getDrawable(playButton.getContext(), cameraOn ? 2131231205 : 2131231204);
         } else {
            cameraDrawable = null;
            cameraIndicatorVisibility = 0;
         }
         long playDirty = dirtyFlags & 0xd0L;
         if (playDirty != 0L) {
            StateFlow playFlow;
            if (viewModel != null) {
               playFlow = viewModel.playFlow;
            } else {
               playFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 4, playFlow);
            boolean playing = ViewDataBinding.safeUnbox(playFlow != null ? (Boolean) playFlow.getValue() : null);
            if (playDirty != 0L) {
               dirtyFlags |= playing ? 2097152L : 1048576L;
            }
            // The overlay shows while playback is stopped. A null flow unboxes to false, so with
            // no view model the overlay shows.
            if (!playing) {
               overlayVisibility = 0;
            }
         } else {
            overlayVisibility = 0;
         }
         long toolDirty = dirtyFlags & 0xe0L;
         if (toolDirty != 0L) {
            StateFlow toolFlow;
            if (viewModel != null) {
               toolFlow = viewModel.toolFlow;
            } else {
               toolFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 5, toolFlow);
            HairPrankViewModel.Tool tool;
            if (toolFlow != null) {
               tool = (HairPrankViewModel.Tool) toolFlow.getValue();
            } else {
               tool = null;
            }
            // A null tool, from a missing view model or flow, matches none of the four, so every
            // button gets its unselected image.
            boolean stunGun = tool == HairPrankViewModel.Tool.STUN_GUN;
            boolean clipper = tool == HairPrankViewModel.Tool.CLIPPER;
            boolean scissor = tool == HairPrankViewModel.Tool.SCISSOR;
            boolean dryer = tool == HairPrankViewModel.Tool.DRYER;
            if (toolDirty != 0L) {
               dirtyFlags |= stunGun ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
               dirtyFlags |= clipper ? 524288L : 262144L;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
               dirtyFlags |= scissor ? 2147483648L : 1073741824L;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
               dirtyFlags |= dryer ? 536870912L : 268435456L;
            }
            // Each button takes one of two drawables, picked by whether its tool is selected.
            stunGunDrawable = AppCompatResources.getDrawable(stunGunButton.getContext(), stunGun ? 2131231221 : 2131231220);
            clipperDrawable = AppCompatResources.getDrawable(clipperButton.getContext(), clipper ? 2131231224 : 2131231223);
            scissorDrawable = AppCompatResources.getDrawable(scissorButton.getContext(), scissor ? 2131231268 : 2131231267);
            dryerDrawable = AppCompatResources.getDrawable(dryerButton.getContext(), dryer ? 2131231226 : 2131231225);
         } else {
            dryerDrawable = null;
            stunGunDrawable = null;
            clipperDrawable = null;
            scissorDrawable = null;
         }
      } else {
         // Reached only when no group bit is set. Every view update below is then skipped, because
         // each one is gated by a mask inside 0xff.
         levelTwoSize = 0.0F;
         levelThreeSize = 0.0F;
         dryerDrawable = null;
         stunGunDrawable = null;
         clipperDrawable = null;
         levelOneImage = null;
         scissorDrawable = null;
         cameraDrawable = null;
         levelThreeImage = null;
         levelTwoImage = null;
         overlayVisibility = 0;
         cameraIndicatorVisibility = 0;
         count = 0;
         countIsOne = false;
      }
      // Bit 0x400 is only set when the count is not 1
      long countNotOneDirty = dirtyFlags & 0x400L;
      Drawable intensityDrawable;
      if (countNotOneDirty != 0L) {
         // Reached only for a count other than 1. A count of 2 picks one drawable; any other
         // value, such as 4 or 0, picks the other.
         boolean countIsTwo = count == 2;
         if (countNotOneDirty != 0L) {
            dirtyFlags |= countIsTwo ? 131072L : 65536L;
         }
         intensityDrawable = AppCompatResources.getDrawable(intensityButton.getContext(), countIsTwo ? 2131231280 : 2131231282);
      } else {
         intensityDrawable = null;
      }
      // Whenever the count group is dirty, this pass always ends with one image: the count-1
      // image, or the one chosen just above.
      long countBindingDirty = dirtyFlags & 0xc1L;
      if (countBindingDirty != 0L) {
         // A count of 1 never set 0x400, so intensityDrawable is still null here and this
         // assignment supplies the image.
         if (countIsOne) {
            intensityDrawable = AppCompatResources.getDrawable(intensityButton.getContext(), 2131231279);
         }
      } else {
         intensityDrawable = null;
      }
      // Only a full refresh (0x80) attaches the listeners. A view model change does not reattach
      // them, and the callbacks read the current view model when clicked.
      if ((dirtyFlags & 0x80L) != 0L) {
         BindingAdapters.setDebounceClick(mCallback6, playButton);
         BindingAdapters.setDebounceClick(mCallback3, stunGunButton);
         BindingAdapters.setDebounceClick(mCallback1, gifView);
         BindingAdapters.setDebounceClick(mCallback2, clipperButton);
         BindingAdapters.setDebounceClick(mCallback5, dryerButton);
         BindingAdapters.setDebounceClick(mCallback4, scissorButton);
         BindingAdapters.setDebounceClick(mCallback8, overlayView);
         BindingAdapters.setDebounceClick(mCallback7, intensityButton);
         BindingAdapters.setDebounceClick(mCallback9, mboundView1);
         BindingAdapters.setDebounceClick(mCallback10, mboundView10);
         BindingAdapters.setDebounceClick(mCallback11, mboundView6);
      }
      // The camera group sets both the play button image and the preview visibility.
      if ((dirtyFlags & 0xc8L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(playButton, cameraDrawable);
         previewView.setVisibility(cameraIndicatorVisibility);
      }
      if ((dirtyFlags & 0xe0L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(stunGunButton, stunGunDrawable);
         ImageViewBindingAdapter.setImageDrawable(clipperButton, clipperDrawable);
         ImageViewBindingAdapter.setImageDrawable(dryerButton, dryerDrawable);
         ImageViewBindingAdapter.setImageDrawable(scissorButton, scissorDrawable);
      }
      // The play group, 0x10 or the view model and full refresh bits, controls only the overlay's
      // visibility.
      if ((0xd0L & dirtyFlags) != 0L) {
         overlayView.setVisibility(overlayVisibility);
      }
      if (countBindingDirty != 0L) {
         ImageViewBindingAdapter.setImageDrawable(intensityButton, intensityDrawable);
      }
      // levelOneSize is set to 0 at the top of the method because it is assigned only inside the
      // intensity branch, and it is applied only when that branch ran.
      if ((dirtyFlags & 0xc2L) != 0L) {
         BindingAdaptersKt.setLayoutMarginTop(mboundView1, levelOneSize);
         BindingAdaptersKt.setLayoutMarginTop(mboundView10, levelTwoSize);
         BindingAdaptersKt.setLayoutMarginTop(mboundView6, levelThreeSize);
      }
      // Null images from an empty media triple are passed through to loadDrawable too.
      if ((dirtyFlags & 0xc4L) != 0L) {
         BindingAdaptersKt.loadDrawable(mboundView1, levelOneImage);
         BindingAdaptersKt.loadDrawable(mboundView10, levelTwoImage);
         BindingAdaptersKt.loadDrawable(mboundView6, levelThreeImage);
      }
   }

   public final boolean onChangeField4(int fieldId) {
      // Bit 0x10 is the play group.
      if (fieldId == 0) {
         synchronized (this) {
            dirtyFlags |= 0x10L;
            return true;
         }
      }
      return false;
   }

   public final boolean onChangeField5(int fieldId) {
      // Bit 0x20 is the tool group.
      if (fieldId == 0) {
         synchronized (this) {
            dirtyFlags |= 0x20L;
            return true;
         }
      }
      return false;
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // Any set bit, from any group or a full refresh, counts as pending.
         if (dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   public final boolean onChangeField3(int fieldId) {
      // Bit 0x8 is the camera group.
      if (fieldId == 0) {
         synchronized (this) {
            dirtyFlags |= 8L;
            return true;
         }
      }
      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Replaces all bits with 0x80 alone. That is enough, because every group mask includes
         // 0x80.
         dirtyFlags = 128L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Local field ids 0 to 5 are the ids given to updateStateFlowRegistration, and they map to
      // bits 0x1 to 0x20. Unknown ids return false and cause no rebind.
      switch (localFieldId) {
         case 0: {
            boolean changed = false;
            if (fieldId == 0) {
               synchronized (this) {
                  dirtyFlags |= 1L;
                  changed = true;
               }
            }
            return changed;
         }
         case 1:
            return onChangeField1(fieldId);
         case 2:
            return onChangeField2(fieldId);
         case 3:
            return onChangeField3(fieldId);
         case 4:
            return onChangeField4(fieldId);
         case 5:
            return onChangeField5(fieldId);
         default:
            return false;
      }
   }

   @Override
   public final boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // Only variable id 5, the view model, is accepted. Returning false lets the caller know the
      // id belongs to another binding.
      if (5 == variableId) {
         setViewModel((HairPrankViewModel) variable);
         handled = true;
      } else {
         handled = false;
      }
      return handled;
   }
}
