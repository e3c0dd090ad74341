/*
 * Sets up a countdown with a delay in seconds, a style number, two text fields filled through
 * input dialogs and two check boxes, then drives it by posting AppState events on the default
 * EventBus. Time and style are picked in separate activities started for result and written back
 * into labels. Later clicks parse those labels again, so the label text format is part of the
 * state. The start button stops any current run, stores the selected seconds in TimerManager and
 * then chooses start, resume or pause from TimerManager.timerState. The fragment registers with
 * EventBus in initView, unregisters in onDestroyView, and relays a Finish event as Finished.
 */
package com.app.ui.timer

import android.content.Intent
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseFragment
import com.miratra.common.loadFull
import com.miratra.common.loadInterstitialBz
import com.miratra.common.loadNative
import com.th.wallpaper.flightfeather.R
import com.common.utils.ClickUtils
import com.common.utils.SharedPrefs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimerFragment : BaseFragment() {
    /**
     * Style number sent in every Start or Pause event. It starts at 1 and is nullable because
     * onActivityResult assigns it from data?.getIntExtra.
     */
    private var selectStyle: Int? = 1
    /**
     * Countdown length in seconds, 5 until the time activity returns another value. It is copied
     * into TimerManager.timerSeconds when the start button is clicked.
     */
    internal var selectTime: Int? = 5

    override fun setLayoutResId(): Int {
        return R.layout.fkzpsph_lfbr
    }

    override fun initData() {

    }

    override fun initView() {
        // Arms a one-shot flag that onResume clears, so the loadNative call there runs once after
        // each initView and not on every resume.
        SharedPrefs.set("is_mu",true)
        // Paired with unregister in onDestroyView, since EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
        // A countdown that ended leaves this flag set. Resetting to Idle with 0 seconds makes the
        // next toPlayOrPause take the Idle branch instead of the Finished one.
        if (TimerManager.timerEnd) {
            TimerManager.timerState = AppState.Idle
            TimerManager.timerSeconds = 0
            TimerManager.timerEnd = false
        }
        val vibrateBox = view!!.findViewById<CheckBox>(R.id.pzkg_qqnqzx)
        // The checked state itself is read later in toPlayOrPause; this listener only runs
        // loadInterstitialBz with an empty callback.
        vibrateBox.setOnCheckedChangeListener { buttonView, isChecked ->
            requireActivity().loadInterstitialBz {

            }
        }
        val timeRow = view!!.findViewById<RelativeLayout>(R.id.qvbf)
        // This row and the ones below react through ClickUtils.doubleClick and run their action
        // inside the loadInterstitialBz callback, so nothing happens until that callback fires.
        ClickUtils.doubleClick(timeRow, object : ClickUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInterstitialBz {
                    // The current delay is read back from its label rather than from selectTime.
                    // For the label "30s后" the length is 4, the substring 0 until 2 is "30", and
                    // 30 is passed as "time".
                    val intent =
                        Intent(requireContext(), TimeSetActivity::class.java)
                    // Drop the two-character suffix after the number of seconds
                    intent.putExtra(
                        "time", view!!.findViewById<TextView>(R.id.oluzb_yjyxja).text.subSequence(
                            0,
                            view!!.findViewById<TextView>(R.id.oluzb_yjyxja).text.length - 2
                        ).toString().toInt()
                    )
                    // Request code 101 is shared with the style row; onActivityResult tells the
                    // two apart by result code 102 or 103.
                    startActivityForResult(intent, 101)
                }
            }
        })
        val styleRow = view!!.findViewById<RelativeLayout>(R.id.ailska_icesfw)
        ClickUtils.doubleClick(styleRow, object : ClickUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInterstitialBz {
                    // For the label "来电样式3" the substring is "3", so 3 is passed as "style".
                    val intent =
                        Intent(requireContext(), StyleSetActivity::class.java)
                    // The style number is the last character of the label
                    intent.putExtra(
                        "style",
                        view!!.findViewById<TextView>(R.id.meapqcy).text.subSequence(
                            view!!.findViewById<TextView>(R.id.meapqcy).text.length - 1,
                            view!!.findViewById<TextView>(R.id.meapqcy).text.length
                        ).toString().toInt()
                    )
                    startActivityForResult(intent, 101)
                }
            }
        })
        val callerRow = view!!.findViewById<RelativeLayout>(R.id.rmbfv)
        ClickUtils.doubleClick(callerRow, object : ClickUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInterstitialBz {
                    // Whatever this dialog confirms is written to the label that toPlayOrPause
                    // sends as the first text field of Start and Pause.
                    val phoneInputDialog =
                        InputDialog(requireActivity(), 0)
                    phoneInputDialog.setSureListener(object : InputDialog.Linstener {
                        override fun onSure(content: String?) {
                            requireActivity().loadInterstitialBz {
                                view!!.findViewById<TextView>(R.id.vtlpdwy_rdcq).text =
                                    content
                            }
                        }
                    })
                    phoneInputDialog.show()
                }
            }
        })
        val messageRow = view!!.findViewById<RelativeLayout>(R.id.rwbq_yyqbgop)
        ClickUtils.doubleClick(messageRow, object : ClickUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInterstitialBz {
                    // Same flow as the row above with second argument 1, filling the label sent as
                    // the second text field.
                    val smsInputDialog =
                        InputDialog(requireActivity(), 1)
                    smsInputDialog.setSureListener(object : InputDialog.Linstener {
                        override fun onSure(content: String?) {
                            requireActivity().loadInterstitialBz {
                                view!!.findViewById<TextView>(R.id.doloxrn_alzjzio).text =
                                    content
                            }
                        }
                    })
                    smsInputDialog.show()
                }
            }
        })
        val start = view!!.findViewById<TextView>(R.id.sixlag)
        ClickUtils.doubleClick(start, object : ClickUtils.OnEvent{
            override fun onEventClick() {
                // Order matters: stopTimer posts Idle and hides notification 9999 before the new
                // length is stored, and toPlayOrPause then reads whatever TimerManager.timerState
                // holds at that moment.
                requireActivity().loadFull {
                    stopTimer()
                    TimerManager.timerSeconds = selectTime!!
                    toPlayOrPause()
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            // Code 102 carries the chosen seconds and 103 the chosen style; any other result code
            // leaves both unchanged.
            if (resultCode == 102) {
                selectTime = data?.getIntExtra("selectTime", 0)
                // Number plus a two-character suffix, the exact format the time row parses back by
                // dropping the last two characters.
                view!!.findViewById<TextView>(R.id.oluzb_yjyxja).text = selectTime.toString() + "s后"
            } else if (resultCode == 103) {
                selectStyle = data?.getIntExtra("selectStyle", 0)
                // The style follows a fixed prefix, and the style row reads only the label's last
                // character back.
                view!!.findViewById<TextView>(R.id.meapqcy).text = "来电样式" + selectStyle
            }
        }
    }

    /**
     * Posts Idle to all subscribers and removes the notification with id 9999.
     */
    internal fun stopTimer() {
        EventBus.getDefault().post(AppState.Idle)
        TimerManager.hideNotification(9999)
    }

    /**
     * Every branch sends the same caller text, message text, both check box states and
     * selectStyle; only the event type and the seconds differ. Idle and Finished start from
     * TimerManager.timerSeconds, Paused resumes from its saved tick, and Running becomes a Pause
     * at its current tick.
     */
    internal fun toPlayOrPause() {
        when (val state = TimerManager.timerState) {
            is AppState.Idle -> {
                EventBus.getDefault().post(
                    AppState.Start(
                        TimerManager.timerSeconds,
                        view!!.findViewById<TextView>(R.id.vtlpdwy_rdcq).text.toString(),
                        view!!.findViewById<TextView>(R.id.doloxrn_alzjzio).text.toString(),
                        view!!.findViewById<CheckBox>(R.id.pzkg_qqnqzx).isChecked,
                        view!!.findViewById<CheckBox>(R.id.yoqc).isChecked,
                        selectStyle!!,
                    )
                )
            }
            is AppState.Paused -> {
                EventBus.getDefault().post(
                    AppState.Start(
                        state.tick,
                        view!!.findViewById<TextView>(R.id.vtlpdwy_rdcq).text.toString(),
                        view!!.findViewById<TextView>(R.id.doloxrn_alzjzio).text.toString(),
                        view!!.findViewById<CheckBox>(R.id.pzkg_qqnqzx).isChecked,
                        view!!.findViewById<CheckBox>(R.id.yoqc).isChecked,
                        selectStyle!!
                    )
                )
            }
            is AppState.Running -> {
                EventBus.getDefault().post(
                    AppState.Pause(
                        state.tick,
                        view!!.findViewById<TextView>(R.id.vtlpdwy_rdcq).text.toString(),
                        view!!.findViewById<TextView>(R.id.doloxrn_alzjzio).text.toString(),
                        view!!.findViewById<CheckBox>(R.id.pzkg_qqnqzx).isChecked,
                        view!!.findViewById<CheckBox>(R.id.yoqc).isChecked,
                        selectStyle!!
                    )
                )
            }
            is AppState.Finished -> {
                EventBus.getDefault().post(
                    AppState.Start(
                        TimerManager.timerSeconds,
                        view!!.findViewById<TextView>(R.id.vtlpdwy_rdcq).text.toString(),
                        view!!.findViewById<TextView>(R.id.doloxrn_alzjzio).text.toString(),
                        view!!.findViewById<CheckBox>(R.id.pzkg_qqnqzx).isChecked,
                        view!!.findViewById<CheckBox>(R.id.yoqc).isChecked,
                        selectStyle!!
                    )
                )
            }
        }
    }

    /**
     * The Idle and Running handlers are empty; they only subscribe the fragment to those event
     * types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: AppState.Idle) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(running: AppState.Running) {
    }

    /**
     * Relays Finish as the Finished state object, which toPlayOrPause treats as a reason to start
     * again from timerSeconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(finish: AppState.Finish) {
        EventBus.getDefault().post(AppState.Finished)
    }

    override fun onResume() {
        super.onResume()
        // Consumes the flag set in initView so loadNative fills the container only once per view.
        if(SharedPrefs.getBoolean("is_mu")){
            SharedPrefs.set("is_mu",false)
            requireActivity().loadNative(view!!.findViewById<FrameLayout>(R.id.wxnqhe_hnok))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the register in initView so the next view can register again without a
        // duplicate-registration error.
        EventBus.getDefault().unregister(this)
    }
}
