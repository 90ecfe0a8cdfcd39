/*
 * Shows the pro-feature list and the current pro status, and lets the user watch a rewarded video
 * ad to extend pro by one day. A button press hides the button, shows a progress view and loads
 * the ad. The listener callbacks then either restore the button and report the failure, or show
 * the ad as soon as it loads. On a reward, the stored expiry moves forward, is written through the
 * DAO in a transaction and the status is redrawn; the purchased flag is then set for the close
 * callback to animate and vibrate. The ad instance follows the activity's pause, resume and
 * destroy.
 */
package com.symenia.octofile.ui.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.symenia.octofile.R
import com.symenia.octofile.adapter.viewholder.ProFeaturesViewHolder
import com.symenia.octofile.bean.ProFeaturesBean
import com.symenia.octofile.bean.database.Equipment
import app.media.save.DateFormats
import app.common.core.dao.PurchaseDaoImpl
import app.discovery.PurchaseRepository
import app.util.ToastRunnable
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter

import java.util.Date

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.symenia.octofile.util.AppHelpers

class ProActivity : AppCompatActivity(), RewardedVideoAdListener {
    private lateinit var recyclerAdapter: BaseRecyclerAdapter<RecyclerView.ViewHolder>
    private lateinit var items: List<ProFeaturesBean>
    /**
     * Null until onCreate fetches the instance, and it stays null if MobileAds returns none; every
     * call into it goes through a local null check.
     */
    private var interstitialAd: RewardedVideoAd? = null
    private lateinit var vibrator: Vibrator
    /**
     * Loaded in onCreate with repeatCount 1, so each start plays the shake twice.
     */
    private var shakeAnimation: Animation? = null
    /**
     * Set when a reward is earned in onRewarded and cleared on each button press;
     * onRewardedVideoAdClosed reads it to decide
     * whether to shake and vibrate.
     */
    private var purchased = false

    /**
     * Click listener handed to the adapter; its body is empty, so tapping a feature row has no
     * effect.
     */
    object ProFeatureClickListener : BaseRecyclerAdapter.OnItemClickListener<Any> {
        override fun onItemClick(viewHolder: Any, position: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro)

        // Only onCreateViewHolder is overridden; everything else is inherited from
        // BaseRecyclerAdapter.
        recyclerAdapter = object : BaseRecyclerAdapter<RecyclerView.ViewHolder>(
            this,
            ProFeatureClickListener
        ) {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // AppHelpers.inflate can yield null, which is turned into a RuntimeException
                // rather than building a holder without a view.
                val itemView = AppHelpers.inflate(context, R.layout.item_pro_features, parent, false)
                    ?: throw RuntimeException("Wrong layout file")
                return ProFeaturesViewHolder(itemView)
            }
        }

        items = listOf(
            ProFeaturesBean(getString(R.string.pro_features_remove_ad)),
            ProFeaturesBean(getString(R.string.pro_features_unlock_send_cap)),
            ProFeaturesBean(getString(R.string.pro_features_bind_more_device)),
            ProFeaturesBean(getString(R.string.pro_features_send_to_universal)),
            ProFeaturesBean(getString(R.string.pro_features_new))
        )

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = recyclerAdapter
        recyclerAdapter.setDataList(items)

        setSupportActionBar(findViewById(R.id.toolbar))
        // Reads detailTextView and proCrownImageView, so it must run after setContentView.
        refreshProStatus()

        // The button hides itself and the progress shows until the ad fails to load or is loaded,
        // which restores them.
        findViewById<ExtendedFloatingActionButton>(R.id.floatButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ExtendedFloatingActionButton>(R.id.floatButton).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.progressContent).visibility = View.VISIBLE

                // Cleared before each load so that a reward from an earlier ad cannot trigger the
                // close animation for this one.
                purchased = false
                val rewardedAd = interstitialAd
                // The load result comes back through onRewardedVideoAdLoaded or
                // onRewardedVideoAdFailedToLoad on this activity.
                if (rewardedAd != null) {
                    val adRequest = AdRequest.Builder().build()
                    rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", adRequest)
                }
            }
        })

        // The completion status is ignored, and the ad instance is fetched right after this call.
        MobileAds.initialize(this, EmptyInitListener)
        val rewardedAd = MobileAds.getRewardedVideoAdInstance(this)
        interstitialAd = rewardedAd
        if (rewardedAd != null) {
            // Keeps a reference to this activity; onDestroy drops it so the reference doesn't
            // outlive the activity.
            rewardedAd.setRewardedVideoAdListener(this)
        }

        // Read by the failure and close callbacks, which only follow a button press made after
        // onCreate has set it.
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim).apply {
            this.repeatCount = 1
        }

        // The long press is consumed by returning true and does nothing else.
        findViewById<ImageView>(R.id.proCrownImageView).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                return true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen; the call still falls through to the
        // superclass, whose result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        val rewardedAd = interstitialAd
        if (rewardedAd != null) {
            // Releases the ad's hold on this activity; interstitialAd itself is not set back to
            // null.
            rewardedAd.destroy(this)
        }
    }

    override fun onPause() {
        // Pause and resume forward the activity lifecycle to the rewarded ad.
        super.onPause()
        val rewardedAd = interstitialAd
        if (rewardedAd != null) {
            rewardedAd.pause(this)
        }
    }

    override fun onResume() {
        super.onResume()
        val rewardedAd = interstitialAd
        if (rewardedAd != null) {
            rewardedAd.resume(this)
        }
    }

    override fun onRewardedVideoAdOpened() {
        // The opened, started, left-application and completed callbacks only log the ad instance.
        println(interstitialAd)
    }

    override fun onRewardedVideoStarted() {
        println(interstitialAd)
    }

    override fun onRewardedVideoAdLeftApplication() {
        println(interstitialAd)
    }

    // Ad failed to load: restore the button and report the error code
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        findViewById<ConstraintLayout>(R.id.progressContent).visibility = View.GONE
        findViewById<ExtendedFloatingActionButton>(R.id.floatButton).visibility = View.VISIBLE
        println(interstitialAd)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrator.hasVibrator()) {
                // Stops any vibration still running before the new pattern starts.
                vibrator.cancel()
                // Timings in milliseconds alternate between off and on, starting with off: 90 ms
                // wait, 60 on, 30 off, 10 on. A repeat index of -1 plays the pattern once.
                val vibrateEffect = VibrationEffect.createWaveform(longArrayOf(90, 60, 30, 10), -1)
                vibrator.vibrate(vibrateEffect)
            }
        }

        val text = "${getString(R.string.pro_ad_loading_failed)} code: $errorCode"
        // The Toast is shown directly only when this runs on the main looper; otherwise a
        // ToastRunnable is posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        } else {
            Handler(Looper.getMainLooper()).post(ToastRunnable(this, text))
        }
    }

    // Ad is ready: hide the progress and show it
    override fun onRewardedVideoAdLoaded() {
        findViewById<ConstraintLayout>(R.id.progressContent).visibility = View.GONE
        findViewById<ExtendedFloatingActionButton>(R.id.floatButton).visibility = View.VISIBLE
        val rewardedAd = interstitialAd
        if (rewardedAd != null) {
            // The ad is shown as soon as it loads, so a button press leads straight into playback.
            rewardedAd.show()
        }
    }

    // Reward earned: extend the pro period by one day
    override fun onRewarded(rewardItem: RewardItem) {
        println(interstitialAd)
        val purchaseRepository = PurchaseRepository(this, Equipment.current.id)
        // 86,400,000 ms.
        val oneDay = 24 * 60 * 60 * 1000L
        val now = Date().time

        val expireDate = purchaseRepository.purchase.expireDate
        // Extends from the later of the stored expiry and now. An expiry two days ahead becomes
        // three days ahead; one that passed yesterday, or is 0, becomes now plus one day.
        val expireTime = (if (expireDate > now) expireDate else now) + oneDay
        // The new expiry is set on the in-memory purchase first and reaches storage only when
        // purchaseDao is non-null.
        purchaseRepository.purchase.expireDate = expireTime
        val purchaseDao = purchaseRepository.purchaseDao
        if (purchaseDao != null) {
            val purchase = purchaseRepository.purchase
            // The update is done by hand on PurchaseDaoImpl's database and update adapter.
            // endTransaction sits in finally, so a thrown error ends the transaction without
            // marking it successful and the change is not committed.
            val daoImpl = purchaseDao as PurchaseDaoImpl
            // Room's check that rejects starting this blocking transaction from within a
            // suspending one.
            daoImpl.database.assertNotSuspendingTransaction()
            daoImpl.database.beginTransaction()
            try {
                daoImpl.purchaseUpdateAdapter.handle(purchase)
                daoImpl.database.setTransactionSuccessful()
            } finally {
                daoImpl.database.endTransaction()
            }
        }
        // Builds a fresh PurchaseRepository and redraws the status text and crown.
        refreshProStatus()
        // Set last, and read by onRewardedVideoAdClosed to celebrate the reward.
        purchased = true
    }

    private fun refreshProStatus() {
        val purchaseRepository = PurchaseRepository(this, Equipment.current.id)
        val purchase = purchaseRepository.purchase

        // An expireDate of 0 or less means there is no purchase history. A positive date is shown
        // as an expiry while isPro holds, and as expired otherwise.
        val detailText = if (purchase.expireDate > 0) {
            if (purchase.isPro) {
                String.format(
                    getString(R.string.pro_expires_message),
                    DateFormats.dateFormat.format(Date(purchase.expireDate))
                )
            } else {
                String.format(
                    getString(R.string.pro_expired_message),
                    DateFormats.dateFormat.format(Date(purchase.expireDate))
                )
            }
        } else {
            getString(R.string.pro_not_pro_message)
        }
        findViewById<TextView>(R.id.detailTextView).text = detailText

        // GONE rather than INVISIBLE, so the crown takes no space for users without pro.
        if (purchase.isPro) {
            findViewById<ImageView>(R.id.proCrownImageView).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.proCrownImageView).visibility = View.GONE
        }
    }

    // Shake the logo and vibrate if a reward was earned
    override fun onRewardedVideoAdClosed() {
        println(interstitialAd)
        // True only when onRewarded has run since the last button press.
        if (purchased) {
            val imageView = findViewById<ImageView>(R.id.logoImageView)
            imageView.startAnimation(shakeAnimation)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (vibrator.hasVibrator()) {
                    vibrator.cancel()
                    val vibrateEffect =
                        VibrationEffect.createWaveform(longArrayOf(30, 40, 50, 30), -1)
                    vibrator.vibrate(vibrateEffect)
                }
            }
        }
    }

    override fun onRewardedVideoCompleted() {
        println(interstitialAd)
    }

    /**
     * Listener passed to MobileAds.initialize; the completion status is not used.
     */
    object EmptyInitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus) {
        }
    }
}
