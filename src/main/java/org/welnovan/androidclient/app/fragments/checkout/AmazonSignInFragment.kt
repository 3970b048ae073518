package org.welnovan.androidclient.app.fragments.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.CheckoutPrimeVerifyAccountBinding
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.models.customer.CustomerSession

/**
 * First page of an exclusive showtime: the account must be verified with Amazon. A signed-out
 * customer signs in with Amazon (request code 1, which the host reads as a verification result);
 * a signed-in one asks the host to check the account's status again.
 */
class AmazonSignInFragment : Fragment() {

    private var verificationListener: (() -> Unit)? = null

    fun setVerificationListener(listener: () -> Unit) {
        verificationListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CheckoutPrimeVerifyAccountBinding.bind(
            inflater.inflate(AppResources.layout.checkout_prime_verify_account, container, false)
        )
        binding.linkPrimeBtn.setOnClickListener { onAmazonClick() }
        return binding.rootView
    }

    private fun onAmazonClick() {
        if (CustomerSession.isLoggedIn()) {
            verificationListener?.invoke()
        } else {
            SignInActivity.startWithAmazon(requireActivity(), true, 1)
        }
    }
}
