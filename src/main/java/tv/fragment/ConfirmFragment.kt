/*
 * Settings page with a single confirm button that asks a yes/no question, and on yes wipes the
 * app's data and calls AppUtil.killApp. onCreateView inflates binding and onViewCreated then fills
 * it, so binding must not be read before onCreateView runs. Focus on the button is passed to the
 * base fragment through setLastFocusedView. A click goes from onConfirmClicked to the dialog, then
 * to clearData on yes or to ignore on no.
 */
package tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.databinding.ConfirmBinding
import app.dialog.DialogFactory
import app.dialog.TvAlertDialog
import app.normedex.AppUtil
import app.switcher.TvBaseFragment
import app.ui.DialogHelper
import app.util.AppUtils
import app.util.ChannelResult

class ConfirmFragment : TvBaseFragment() {
    override fun keepsTopBar(): Boolean {
        return true
    }

    private var binding: ConfirmBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ConfirmBinding.inflateConfirm(inflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewWidthAndHeightFitToScreen(view)
        binding!!.confirmButton.setText(resources.getString(R.string.tv_confirm))
        binding!!.confirmButton.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                this.onFocusChanged(
                    v,
                    hasFocus
                )
            }
        binding!!.confirmButton.setOnClickListener {  v: View -> this.onConfirmClicked(v) }
    }

    /**
     * Returns true without scrolling, because this page has nothing to scroll.
     */
    override fun scrollToTop(): Boolean {
        return true
    }


    /**
     * Records the view only when it gains focus, so losing focus leaves the last record in place.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setLastFocusedView(view)
        }
    }

    /**
     * Builds a message dialog with the account-elimination title and text. It routes yes to
     * clearData and no to ignore, then shows it through DialogHelper with ChannelResult.Empty on
     * the parent fragment manager.
     */
    private fun onConfirmClicked(view: View) {
        DialogHelper.show(
            DialogFactory.createMessageDialog(
                requireActivity(),
                resources.getString(R.string.tvCommonTitleEliminateAccountAlert),
                resources.getString(R.string.tvCommonTextEliminateAccountAlert),
                resources.getString(R.string.common_yes),
                { dialog: TvAlertDialog ->
                    this.clearData(
                        dialog
                    )
                },
                resources.getString(R.string.common_no),
                { dialog: TvAlertDialog ->
                    this.ignore(
                        dialog
                    )
                }
            ),
            ChannelResult.Empty,
            parentFragmentManager
        )
    }

    /**
     * Clears the data first, then calls killApp, so the wipe is requested before the process is
     * told to end.
     */
    private fun clearData(dialog: TvAlertDialog) {
        AppUtils.clearAppData(requireActivity())
        AppUtil.killApp()
    }

    /**
     * The no answer takes no further action.
     */
    private fun ignore(dialog: TvAlertDialog) {
    }
}
