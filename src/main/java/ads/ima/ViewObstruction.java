/*
 * Adapts a view, a numeric purpose code and a free-text reason to the interactive media ads
 * library's FriendlyObstruction interface. The three values are fixed at construction and read
 * back through the getters. getPurpose translates the stored int into the library's purpose enum
 * on every call.
 */
package ads.ima;

import android.view.View;

import com.google.ads.interactivemedia.v3.api.FriendlyObstruction;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;

public class ViewObstruction implements FriendlyObstruction {

    private int purposeCode;

    private String detailedReason;

    private View view;

    /**
     * Stores the arguments as given, with no range check. An out-of-range code such as -1 or 7 is
     * accepted here and only resolved later, when getPurpose maps it to OTHER.
     */
    public ViewObstruction(int pCode, String detailedReason, View view) {
        this.purposeCode = pCode;
        this.detailedReason = detailedReason;
        this.view = view;
    }

    @Override
    public String getDetailedReason() {
        return detailedReason;
    }

    @Override
    public FriendlyObstructionPurpose getPurpose() {
        // Numeric purpose code: 0 video controls, 1 close ad, 2 not visible, anything else other
        switch (purposeCode) {
            case 0:
                return FriendlyObstructionPurpose.VIDEO_CONTROLS;
            case 1:
                return FriendlyObstructionPurpose.CLOSE_AD;
            case 2:
                return FriendlyObstructionPurpose.NOT_VISIBLE;
            case 3:
                return FriendlyObstructionPurpose.OTHER;
            default:
                return FriendlyObstructionPurpose.OTHER;
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
