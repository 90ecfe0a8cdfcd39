package com.symenia.octofile.ui.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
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
import com.symenia.octofile.dao.PurchaseDaoImpl
import app.discovery.PurchaseRepository
import com.symenia.octofile.util.ToastRunnable
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter

import java.util.Date

import o.g.b.b.a.d
import o.g.b.b.a.x.b
import o.g.b.b.a.x.c
import o.g.b.b.c.p.f
import o.g.b.b.f.a.bh
import o.g.b.b.f.a.ck2
import o.g.b.b.f.a.dh
import o.g.b.b.f.a.wg
import o.g.b.b.f.a.zg2

/**
 * Shows the pro features and lets the user watch a rewarded ad; each reward adds one day to the
 * pro expiry.
 */
class ProActivity : AppCompatActivity(), c {
    private lateinit var recyclerAdapter: BaseRecyclerAdapter<ProFeaturesBean, ProFeaturesViewHolder>
    private lateinit var items: List<ProFeaturesBean>
    private var interstitialAd: b? = null
    private lateinit var vibrator: Vibrator
    private var shakeAnimation: Animation? = null
    /**
     * Set when a reward is earned in D0 and cleared on each button press; z0 reads it to decide
     * whether to shake and vibrate.
     */
    private var purchased = false

    object ProFeatureClickListener : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(viewHolder: Any, position: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro)

        recyclerAdapter = object : BaseRecyclerAdapter<ProFeaturesBean, ProFeaturesViewHolder>(
            this,
            ProFeatureClickListener
        ) {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // A null view is treated as a wrong layout and fails at once, not later in
                // binding.
                val itemView = f.w0(context, R.layout.item_pro_features, parent, false)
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
        refreshProStatus()

        // The button hides itself and the progress shows until b0 (load failed) or C0 (ready)
        // restores them.
        findViewById<ExtendedFloatingActionButton>(R.id.floatButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ExtendedFloatingActionButton>(R.id.floatButton).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.progressContent).visibility = View.VISIBLE

                // Cleared so a reward from an earlier showing does not trigger the shake for this
                // one.
                purchased = false
                val rewardedAd = interstitialAd
                if (rewardedAd != null) {
                    val adRequest = d.a().a()
                    val adImpl = rewardedAd as dh
                    val requestParcel = adRequest.a
                    // Every call on the ad object in this activity holds this same lock.
                    synchronized(adImpl.c) {
                        if (adImpl.a != null) {
                            try {
                                val adService = adImpl.a
                                val request = zg2.a(adImpl.b, requestParcel)
                                adService.S5(bh(request, "ca-app-pub-0000000000000000/0000000000"))
                            } catch (e: RemoteException) {
                                // The remote failure is only logged, so the button stays hidden
                                // and the progress stays visible.
                                f.h4("#007 Could not call remote method.", e)
                            }
                        }
                    }
                }
            }
        })

        m.a.b.b.g.h.x1(this, EmptyInitListener)
        val rewardedAd = ck2.d().a(this)
        interstitialAd = rewardedAd
        if (rewardedAd != null) {
            val adImpl = rewardedAd as dh
            synchronized(adImpl.c) {
                // Keeps a reference to this activity; onDestroy sets it back to null so the
                // reference doesn't outlive the activity.
                adImpl.d.d = this
                if (adImpl.a != null) {
                    try {
                        adImpl.a.s0(adImpl.d)
                    } catch (e: RemoteException) {
                        f.h4("#007 Could not call remote method.", e)
                    }
                }
            }
        }

        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // repeatCount 1 plays the shake twice in all.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim).apply {
            this.repeatCount = 1
        }

        findViewById<ImageView>(R.id.proCrownImageView).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                return true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Home still reaches super after finish(), so the default handling also runs.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        val rewardedAd = interstitialAd
        if (rewardedAd != null) {
            val adImpl = rewardedAd as dh
            synchronized(adImpl.c) {
                adImpl.d.d = null
                if (adImpl.a != null) {
                    try {
                        adImpl.a.J6(o.g.b.b.d.b(this))
                    } catch (e: RemoteException) {
                        f.h4("#007 Could not call remote method.", e)
                    }
                }
            }
        }
    }

    /**
     * The pause and resume calls below keep the ad object in step with this activity's lifecycle.
     */
    override fun onPause() {
        super.onPause()
        val rewardedAd = interstitialAd
        if (rewardedAd != null) {
            val adImpl = rewardedAd as dh
            synchronized(adImpl.c) {
                if (adImpl.a != null) {
                    try {
                        adImpl.a.n5(o.g.b.b.d.b(this))
                    } catch (e: RemoteException) {
                        f.h4("#007 Could not call remote method.", e)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val rewardedAd = interstitialAd
        if (rewardedAd != null) {
            val adImpl = rewardedAd as dh
            synchronized(adImpl.c) {
                if (adImpl.a != null) {
                    try {
                        adImpl.a.u4(o.g.b.b.d.b(this))
                    } catch (e: RemoteException) {
                        f.h4("#007 Could not call remote method.", e)
                    }
                }
            }
        }
    }

    override fun A0() {
        println(interstitialAd)
    }

    override fun B() {
        println(interstitialAd)
    }

    override fun C() {
        println(interstitialAd)
    }

    // Ad failed to load: restore the button and report the error code
    override fun b0(errorCode: Int) {
        findViewById<ConstraintLayout>(R.id.progressContent).visibility = View.GONE
        findViewById<ExtendedFloatingActionButton>(R.id.floatButton).visibility = View.VISIBLE
        println(interstitialAd)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrator.hasVibrator()) {
                vibrator.cancel()
                // Durations are in ms, starting with an off period: wait 90, buzz 60, wait 30,
                // buzz 10. A repeat index of -1 plays the pattern once.
                val vibrateEffect = VibrationEffect.createWaveform(longArrayOf(90, 60, 30, 10), -1)
                vibrator.vibrate(vibrateEffect)
            }
        }

        val text = "${getString(R.string.pro_ad_loading_failed)} code: $errorCode"
        // A Toast needs a looper thread, so a callback from another thread posts it to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        } else {
            Handler(Looper.getMainLooper()).post(ToastRunnable(this, text))
        }
    }

    // Ad is ready: hide the progress and show it
    override fun C0() {
        findViewById<ConstraintLayout>(R.id.progressContent).visibility = View.GONE
        findViewById<ExtendedFloatingActionButton>(R.id.floatButton).visibility = View.VISIBLE
        val rewardedAd = interstitialAd
        if (rewardedAd != null) {
            val adImpl = rewardedAd as dh
            synchronized(adImpl.c) {
                if (adImpl.a != null) {
                    try {
                        adImpl.a.show()
                    } catch (e: RemoteException) {
                        f.h4("#007 Could not call remote method.", e)
                    }
                }
            }
        }
    }

    // Reward earned: extend the pro period by one day
    override fun D0(rewardItem: wg) {
        println(interstitialAd)
        val purchaseRepository = PurchaseRepository(this, Equipment.current.id)
        // 24 * 60 * 60 * 1000 = 86,400,000 ms.
        val oneDay = 24 * 60 * 60 * 1000L
        val now = Date().time

        val expireDate = purchaseRepository.purchase.expireDate
        // Counts from the later of the current expiry and now, so unexpired time is kept. With 3
        // days left the result is 4 days; if it expired last week, the result is now plus 1 day.
        val expireTime = (if (expireDate > now) expireDate else now) + oneDay
        purchaseRepository.purchase.expireDate = expireTime
        val purchaseDao = purchaseRepository.purchaseDao
        if (purchaseDao != null) {
            val purchase = purchaseRepository.purchase
            val daoImpl = purchaseDao as PurchaseDaoImpl
            // The update runs in one transaction; endTransaction in finally rolls it back unless
            // setTransactionSuccessful was reached.
            daoImpl.database.assertNotSuspendingTransaction()
            daoImpl.database.beginTransaction()
            try {
                daoImpl.purchaseUpdateAdapter.handle(purchase)
                daoImpl.database.setTransactionSuccessful()
            } finally {
                daoImpl.database.endTransaction()
            }
        }
        // Refreshed after the write so the text and crown reflect the new expiry.
        refreshProStatus()
        // Set last, and read by z0 to celebrate the reward.
        purchased = true
    }

    private fun refreshProStatus() {
        val purchaseRepository = PurchaseRepository(this, Equipment.current.id)
        val purchase = purchaseRepository.purchase

        // An expiry of 0 or less means the user was never pro. A positive expiry is shown as
        // "expires" or "expired", depending on isPro().
        val detailText = if (purchase.expireDate > 0) {
            if (purchase.isPro()) {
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

        if (purchase.isPro()) {
            findViewById<ImageView>(R.id.proCrownImageView).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.proCrownImageView).visibility = View.GONE
        }
    }

    // Shake the logo and vibrate if a reward was earned
    override fun z0() {
        println(interstitialAd)
        if (purchased) {
            val imageView = findViewById<ImageView>(R.id.logoImageView)
            imageView.startAnimation(shakeAnimation)
            // Wait 30 ms, buzz 40, wait 50, buzz 30, played once.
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

    override fun e0() {
        println(interstitialAd)
    }

    object EmptyInitListener : o.g.b.b.a.t.c {
        override fun a(status: o.g.b.b.a.t.b) {
        }
    }
}
