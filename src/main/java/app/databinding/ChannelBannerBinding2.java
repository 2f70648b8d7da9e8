package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The channel banner (v2): number, name and logo label, the next programme, the progress panel with its seek bar, and the menu hints (left and right) and items.
 */
public abstract class ChannelBannerBinding2 extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView channelNumberText;

    @NonNull
    public final android.widget.TextView channelNameText;

    @NonNull
    public final android.widget.TextView channelLogoLabelText;

    @NonNull
    public final android.widget.TextView programTimeText;

    @NonNull
    public final android.widget.TextView nextProgramText;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout progressPanel;

    @NonNull
    public final android.widget.TextView progressLabelText;

    @NonNull
    public final android.widget.SeekBar progressSeekBar;

    @NonNull
    public final android.widget.TextView durationText;

    @NonNull
    public final android.widget.TextView leftHintText;

    @NonNull
    public final android.widget.TextView menuItemOneText;

    @NonNull
    public final android.widget.ImageView menuIconTwo;

    @NonNull
    public final android.widget.TextView menuItemThreeText;

    @NonNull
    public final android.widget.TextView menuItemTwoText;

    @NonNull
    public final android.widget.TextView rightHintText;

    @NonNull
    public final android.widget.ImageView menuIconThree;

    protected ChannelBannerBinding2(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.TextView channelNumberText
        , @NonNull android.widget.TextView channelNameText
        , @NonNull android.widget.TextView channelLogoLabelText
        , @NonNull android.widget.TextView programTimeText
        , @NonNull android.widget.TextView nextProgramText
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout progressPanel
        , @NonNull android.widget.TextView progressLabelText
        , @NonNull android.widget.SeekBar progressSeekBar
        , @NonNull android.widget.TextView durationText
        , @NonNull android.widget.TextView leftHintText
        , @NonNull android.widget.TextView menuItemOneText
        , @NonNull android.widget.ImageView menuIconTwo
        , @NonNull android.widget.TextView menuItemThreeText
        , @NonNull android.widget.TextView menuItemTwoText
        , @NonNull android.widget.TextView rightHintText
        , @NonNull android.widget.ImageView menuIconThree
    ) {
        super(bindingComponent, root, localFieldCount);
        this.channelNumberText = channelNumberText;
        this.channelNameText = channelNameText;
        this.channelLogoLabelText = channelLogoLabelText;
        this.programTimeText = programTimeText;
        this.nextProgramText = nextProgramText;
        this.progressPanel = progressPanel;
        this.progressLabelText = progressLabelText;
        this.progressSeekBar = progressSeekBar;
        this.durationText = durationText;
        this.leftHintText = leftHintText;
        this.menuItemOneText = menuItemOneText;
        this.menuIconTwo = menuIconTwo;
        this.menuItemThreeText = menuItemThreeText;
        this.menuItemTwoText = menuItemTwoText;
        this.rightHintText = rightHintText;
        this.menuIconThree = menuIconThree;
    }
}
