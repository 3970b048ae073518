/*
 * Shows a customer-satisfaction rating dialog that moves through up to three layouts: the first
 * rating screen, a feedback form and a sharable rating screen. All of them live in one container,
 * and only the selected one is visible at a time. A CsatRatingPresenterImpl created in onCreate
 * drives the flow. Rating-bar changes, feedback edits and submit taps go to the presenter, which
 * calls back the show methods and can end in a success or retry dialog that replaces this one.
 * Each inflated layout is registered in viewHolders under its root view, so the view methods find
 * their widgets by whichever layout they target. onCreateDialog must run before the show methods
 * can act, and onDestroyView drops every view reference.
 */
package co.lorbemex.android.app.csat.rating

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.annotation.LayoutRes

import co.lorbemex.android.R
import co.lorbemex.android.Agent
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CsatRatingPresenter
import co.lorbemex.android.CsatRatingPresenterImpl
import co.lorbemex.android.CsatRatingView
import co.lorbemex.android.CsatRetryDialogFragment
import co.lorbemex.android.CsatSuccessDialogFragment
import co.lorbemex.android.ImageLoader
import co.lorbemex.android.OnCsatRatingListener
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.ViewUtils
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton

class CsatRatingDialogFragment @Keep
constructor() : BaseDialogFragment(), CsatRatingView {
    // Stays null until onCreate, and every listener calls it with ?., so input arriving before
    // then is dropped.
    private var presenter: CsatRatingPresenter? = null

    private var layoutInflater: LayoutInflater? = null

    private var dialogContainer: ViewGroup? = null
    private var dialogView: View? = null
    private var feedbackView: View? = null
    private var sharableView: View? = null
    // The layout currently shown; getRating, showAgent and setSubmitEnabled read from whichever
    // layout this is.
    private var selectedView: View? = null

    // Maps each inflated layout root to its widgets. inflateRatingLayout adds the entries and
    // onDestroyView clears them.
    private val viewHolders = HashMap<View, RatingViewHolder>()

    private var listener: OnCsatRatingListener? = null

    // Does nothing if newView is already selected. Otherwise it adds newView to the container the
    // first time, shows it and sets every other child to GONE. For example, selecting the feedback
    // layout hides the first rating layout. If the container is null, only selectedView changes.
    private fun selectView(newView: View) {
        val current = selectedView
        if (current == newView) {
            return
        }
        // adjust visibility for each child
        dialogContainer?.let {
            // if view has never been added, add the view before hide others
            if (newView.parent == null) {
                // A view that already has a parent cannot be added again, so later selections of
                // the same layout only toggle visibility.
                it.addView(newView)
            }
            val childCount = it.childCount
            for (index in 0 until childCount) {
                val view = it.getChildAt(index)
                if (view == newView) {
                    view.visibility = View.VISIBLE
                    view.setBackgroundColor(ujetStyle().backgroundColor())
                } else {
                    view.visibility = View.GONE
                }
            }
        }
        selectedView = newView
    }

    // Needs layoutInflater from onCreate, otherwise the cast to ViewGroup fails. It wires the
    // rating bar, feedback field and submit button to the shared listeners, tints the stars and
    // registers a holder for the new root view.
    private fun inflateRatingLayout(@LayoutRes layoutId: Int): ViewGroup {
        val view = layoutInflater?.inflate(layoutId, null) as ViewGroup

        val agentName = view.findViewById<TextView>(R.id.ujet_agent_name)
        val agentAvatar = view.findViewById<CircleImageView>(R.id.ujet_agent_avatar)

        val rateBar = view.findViewById<RatingBar>(R.id.ujet_session_rate_bar)
        rateBar.onRatingBarChangeListener = ratingChangeListener
        // Relies on the rating bar's progress drawable being a LayerDrawable with background,
        // progress and secondaryProgress layers. Empty stars get the dark- or light-mode disabled
        // color, and filled stars get the accent color.
        val ratingBarStyle = rateBar.progressDrawable as LayerDrawable
        val disabledDrawable = ratingBarStyle.findDrawableByLayerId(android.R.id.background)
        val config = ujetStyle()
        val disabledColor = ViewUtils.getColor(config.context,
                if (config.isDarkMode)
                    R.color.ujet_picker_disabled_color_dark
                else R.color.ujet_picker_disabled_color_light)
        disabledDrawable.setColorFilter(disabledColor,
                PorterDuff.Mode.SRC_IN)
        val ratingDrawable = ratingBarStyle.findDrawableByLayerId(android.R.id.progress)
        ratingDrawable.setColorFilter(ujetStyle().accentColor(), PorterDuff.Mode.SRC_IN)
        val progressDrawable = ratingBarStyle.findDrawableByLayerId(android.R.id.secondaryProgress)
        progressDrawable.setColorFilter(ujetStyle().accentColor(), PorterDuff.Mode.SRC_IN)

        val ratingTitle = view.findViewById<TextView>(R.id.ujet_rating_title)

        val feedbackLimit = view.findViewById<TextView>(R.id.ujet_session_feedback_limit)
        val feedback = view.findViewById<EditText>(R.id.ujet_session_feedback)
        // Only some layouts contain a feedback field or a submit button, so both are wired only
        // when found.
        feedback?.let {
            it.addTextChangedListener(feedbackWatcher)
            it.onFocusChangeListener =
                    View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                        if (hasFocus) {
                            // Waits 300 ms on a Handler for the current (UI) thread and then
                            // scrolls the feedback layout's scroll view. This happens only when
                            // the field gains focus.
                            Handler().postDelayed({ scrollToBottom(this) }, 300)
                        }
                    }
        }

        val submit = view.findViewById<FancyButton>(R.id.ujet_rate_button)
        submit?.let {
            ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), it)
            it.setOnClickListener(submitClickListener)
        }

        // ratingBar, ratingTitle and agentAvatar are non-null parameters, so every layout passed
        // to inflateRatingLayout must contain those ids.
        val viewHolder = RatingViewHolder(
                submit,
                feedback,
                feedbackLimit,
                rateBar,
                ratingTitle,
                agentName,
                agentAvatar)
        viewHolders[view] = viewHolder
        return view
    }

    // A null agent shows the sample drawable. Otherwise the avatar URL is loaded with that
    // drawable as placeholder, using a loader given the activity, or null when detached.
    private fun bindAgentAvatar(
            holder: RatingViewHolder,
            agent: Agent?) {

        if (agent == null) {
            holder.agentAvatar.setImageResource(R.drawable.ujet_agent_sample)
        } else {
            val imageLoader: ImageLoader = activity?.let { ImageLoader(it) } ?: ImageLoader(null)
            imageLoader.load(agent.avatarUrl)
                    .placeholder(R.drawable.ujet_agent_sample)
                    .into(holder.agentAvatar)
        }
    }

    private fun bindAgentName(
            holder: RatingViewHolder,
            agent: Agent?) {

        // Returns quietly for layouts that have no agent-name view.
        val agentName: TextView = holder.agentName ?: return
        agentName.setTextColor(ujetStyle().primaryTextColor())
        agentName.text = agent?.name ?: ""
    }

    // The rating must be between 0 and 5. For example, a rating of 3 sets the bar to 3.0 and the
    // title to ratingStringIds[2], the score_3 text. A rating of 0 or less leaves the title as it
    // was.
    private fun bindRating(
            holder: RatingViewHolder,
            rating: Int) {

        holder.ratingBar.rating = rating.toFloat()
        if (rating > 0) {
            holder.ratingTitle.text = resources.getString(ratingStringIds[rating - 1])
            holder.ratingTitle.setTextColor(ujetStyle().primaryTextColor())
        }
    }

    // While submitting, the button is disabled and shows its progress indicator.
    private fun setSubmitState(holder: RatingViewHolder, submitting: Boolean) {
        holder.submitButton?.isEnabled = !submitting
        holder.submitButton?.setIndicatorVisible(submitting)
    }

    // Always targets the first rating layout and returns silently if onCreateDialog has not yet
    // created it.
    override fun showRating(
            agent: Agent?,
            rating: Int) {

        val holder = dialogView?.let { viewHolders[it] } ?: return
        bindRating(holder, rating)
        bindAgentName(holder, agent)
        bindAgentAvatar(holder, agent)

        dialogView?.let { selectView(it) }
    }

    // Acts on whichever layout is selected. The name is bound only where that layout has a name
    // view.
    override fun showAgent(
            agent: Agent?) {
        val holder = (selectedView ?: return).let { viewHolders[it] } ?: return
        if (holder.agentName != null) {
            bindAgentName(holder, agent)
        }
        bindAgentAvatar(holder, agent)
    }

    override fun setSubmitEnabled(submitting: Boolean) {
        val holder = (selectedView ?: return).let { viewHolders[it] } ?: return
        setSubmitState(holder, submitting)
    }

    // Inflates the feedback layout once and then reuses it. Empty feedback shows a placeholder
    // hint, with a separate hint for a rating of 5. Agent name is not bound here.
    override fun showFeedback(
            agent: Agent?,
            rating: Int,
            feedback: String?,
            submitting: Boolean) {

        if (feedbackView == null) {
            feedbackView = inflateRatingLayout(R.layout.ujet_dialog_rating_feedback)
        }
        val holder = (feedbackView ?: return).let { viewHolders[it] } ?: return
        bindRating(holder, rating)

        val feedbackEditText = holder.feedback
        if (feedbackEditText != null) {
            ThemeUtils.styleEditText(ujetStyle(), feedbackEditText)
            if (TextUtils.isEmpty(feedback)) {
                feedbackEditText.setHint(
                        if (rating == 5)
                            R.string.ujet_rating_feedback_placeholder_5
                        else
                            R.string.ujet_rating_feedback_placeholder)
            } else {
                // setText fires feedbackWatcher. Skipping equal text avoids sending the same
                // string straight back to onFeedbackChanged when the presenter echoes it.
                if (feedbackEditText.text.toString() != feedback) {
                    feedbackEditText.setText(feedback)
                }
            }
        }

        bindAgentAvatar(holder, agent)
        setSubmitState(holder, submitting)
        feedbackView?.let { selectView(it) }
    }

    // Inflates the sharable layout once and then reuses it, binding the same rating, avatar and
    // submit state as the feedback flow.
    override fun showSharableRating(
            agent: Agent?,
            rating: Int,
            submitting: Boolean) {

        if (sharableView == null) {
            sharableView = inflateRatingLayout(R.layout.ujet_dialog_rating_sharable)
        }
        val holder = (sharableView ?: return).let { viewHolders[it] } ?: return

        bindRating(holder, rating)
        bindAgentAvatar(holder, agent)
        setSubmitState(holder, submitting)
        sharableView?.let { selectView(it) }
    }

    // Updates the counter on the feedback layout only, even when another layout is selected. For
    // example, length 200 hides the counter and leaves submit clickable. Length 240 shows the
    // limit text in the secondary color. Length 260 shows the over-limit text in the error color,
    // makes submit half transparent and makes it unclickable.
    override fun updateFeedbackLimit(length: Int) {
        val holder = (feedbackView ?: return).let { viewHolders[it] } ?: return
        holder.feedbackLimit?.setTextColor(ujetStyle().primaryTextColor())

        val text: String

        // the counter is only shown when the feedback gets close to the 255 character limit
        if (length >= 225) {
            if (length <= 255) {
                text = resources.getString(R.string.ujet_rating_feedback_limit,
                        length.toString(),
                        255.toString())
                holder.feedbackLimit?.text = text
                if (holder.feedbackLimit?.currentTextColor != ujetStyle().secondaryTextColor()) {
                    holder.feedbackLimit?.setTextColor(ujetStyle().secondaryTextColor())
                }
            } else {
                text = resources.getString(R.string.ujet_rating_feedback_limit_over,
                        length.toString(),
                        255.toString())
                holder.feedbackLimit?.text = text
                if (holder.feedbackLimit?.currentTextColor != ViewUtils.getColor(ujetStyle().context, R.color.ujet_error)) {
                    holder.feedbackLimit?.setTextColor(ViewUtils.getColor(ujetStyle().context, R.color.ujet_error))
                }
            }
            holder.feedbackLimit?.visibility = View.VISIBLE
            // Blocks tapping through alpha and isClickable. This is separate from the isEnabled
            // flag that setSubmitState controls during submission.
            holder.submitButton?.alpha = if (length <= 255) 1.0f else 0.5f
            holder.submitButton?.isClickable = length <= 255
        } else {
            holder.feedbackLimit?.visibility = View.GONE
            holder.submitButton?.alpha = 1.0f
            holder.submitButton?.isClickable = true
        }
    }

    // Returns 0 when no layout is selected. The float rating is truncated, so 3.5 becomes 3.
    override fun getRating(): Int {
        val holder = selectedView?.let { viewHolders[it] } ?: return 0
        return holder.ratingBar.rating.toInt()
    }

    // Shows the success dialog and dismisses this one, but only while attached and before state is
    // saved, because fragment transactions after onSaveInstanceState throw IllegalStateException.
    override fun showSuccessDialog() {
        fragmentManager?.let {
            if (isAdded && !isStateSaved) {
                val fragment = CsatSuccessDialogFragment()
                fragment.show(it, "CsatSuccessDialogFragment")
                dismiss()
            }
        }
    }

    // Follows the same guard as the success dialog, replacing this dialog with the retry dialog.
    override fun showRetryDialog() {
        fragmentManager?.let {
            if (isAdded && !isStateSaved) {
                val fragment = CsatRetryDialogFragment()
                fragment.show(it, "CsatRetryDialogFragment")
                dismiss()
            }
        }
    }

    override fun isAttached(): Boolean {
        return isAdded
    }

    // The host context must implement OnCsatRatingListener. A failed cast is rethrown with a
    // message naming the context.
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as OnCsatRatingListener?
        } catch (ex: ClassCastException) {
            throw ClassCastException(context.toString() + " should implement OnCsatRatingListener")
        }
    }

    // The presenter receives this fragment as its view, so it can call the show methods once start
    // runs in onResume.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layoutInflater = LayoutInflater.from(activity)

        val context = requireContext()
        val localRepository = LocalRepository.getInstance(context, AppConfig.instance)
        val apiManager = apiManager()
        presenter = CsatRatingPresenterImpl(localRepository, apiManager, this)
    }

    // Inflates the container, then adds and selects the first rating layout, which is kept as
    // dialogView for showRating. The dialog is built non-cancelable.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogContainer = layoutInflater?.inflate(
                R.layout.ujet_dialog_base_rating, null) as ViewGroup?

        val ratingView = inflateRatingLayout(R.layout.ujet_dialog_rating)
        selectView(ratingView)
        dialogView = ratingView

        val builder = dialogBuilder()
                .title(R.string.ujet_rating_title)
        builder.customView = dialogContainer
        builder.width = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.gravity = Gravity.CENTER

        return builder.cancelable(false).build()
    }

    // Lazily inflated layouts are null again afterwards, so the show methods inflate fresh ones
    // next time. With listener cleared, onCloseRequested no longer reports dismissal.
    override fun onDestroyView() {
        super.onDestroyView()
        dialogContainer = null
        dialogView = null
        feedbackView = null
        sharableView = null
        selectedView = null
        listener = null
        viewHolders.clear()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the presenter can push its current state to the view again each
        // time.
        presenter?.start()
    }

    override fun onCloseRequested() {
        listener?.onCsatDismissed()
    }

    override fun onHidden() {}

    // Passes the whole-star rating to the presenter. RatingBar also notifies on programmatic
    // changes, so bindRating triggers this listener too, since fromUser is ignored.
    private val ratingChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
        presenter?.onRatingChanged(rating.toInt())
    }

    // Hides the keyboard using the feedback field's window token when the input method is
    // accepting text, then asks the presenter to submit.
    private val submitClickListener = View.OnClickListener {
        val imm = requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) {
            feedbackView?.findViewById<View>(R.id.ujet_session_feedback)?.let {
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        presenter?.onSubmit()
    }

    // Sends the full current text to the presenter after each edit.
    private val feedbackWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            presenter?.onFeedbackChanged(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    companion object {
        private val ratingStringIds = intArrayOf(
                R.string.ujet_rating_feedback_score_1,
                R.string.ujet_rating_feedback_score_2,
                R.string.ujet_rating_feedback_score_3,
                R.string.ujet_rating_feedback_score_4,
                R.string.ujet_rating_feedback_score_5)

        /**
         * Lives in the companion, so it takes the fragment explicitly. It does nothing if the
         * feedback layout or its scroll view is missing.
         */
        private fun scrollToBottom(fragment: CsatRatingDialogFragment) {
            val scrollView = fragment.feedbackView?.findViewById<ScrollView>(R.id.ujet_scroll_view)
            scrollView?.let {
                it.scrollTo(0, it.bottom)
            }
        }
    }

    // The nullable widgets are present only in some layouts. The non-null ones must exist in every
    // layout given to inflateRatingLayout.
    data class RatingViewHolder(
            val submitButton: FancyButton?,
            val feedback: EditText?,
            val feedbackLimit: TextView?,
            val ratingBar: RatingBar,
            val ratingTitle: TextView,
            val agentName: TextView?,
            val agentAvatar: CircleImageView)
}
