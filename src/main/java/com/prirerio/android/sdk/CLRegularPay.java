package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.payment.CLVerificationMode;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Each of the three sets stays null until it is set directly or created by the first add call.
 */
public abstract class CLRegularPay extends CLBasePayment {

	public Set<String> privateLabels;

	/**
	 * Set of the valid card schemes that used for this transaction.
	 */
	public Set<CLCardScheme> validCardSchemes;
	/**
	 * Set of card verification modes.
	 */
	public Set<CLVerificationMode> verificationModes;

	/**
	 * Both sets start as null, not empty, and verificationModes is never set by any constructor.
	 */
	public CLRegularPay(TransactionType transactionType) {
		this(transactionType, null, null);
	}

	/**
	 * Constructor for regular pay.
	 *
	 * @param validCardSchemes
	 * 		{@link #validCardSchemes}
	 */
	public CLRegularPay(TransactionType transactionType, Set<CLCardScheme> validCardSchemes) {
		this(transactionType, validCardSchemes, null);
	}

	public CLRegularPay(TransactionType transactionType, Set<CLCardScheme> validCardSchemes, Set<String> privateLabels) {
		super(transactionType);
		// Keeps the caller's sets without copying them, so later add calls change the caller's
		// sets too. If a passed set is unmodifiable, add throws UnsupportedOperationException.
		this.validCardSchemes = validCardSchemes;
		this.privateLabels = privateLabels;
	}

	/**
	 * Get list of valid card schemes. This list is to be used for transaction.
	 *
	 * @return Set of card schemes
	 */
	public Set<CLCardScheme> getValidCardSchemes() {
		return validCardSchemes;
	}

	/**
	 * Set list of valid card schemes. This list is to be used for the transaction.
	 *
	 * @param validCardSchemes
	 * 		the Set of card schemes
	 */
	public void setValidCardSchemes(Set<CLCardScheme> validCardSchemes) {
		this.validCardSchemes = validCardSchemes;
	}

	/**
	 * @return list of private labels
	 */
	public Set<String> getPrivateLabels() {
		return privateLabels;
	}

	/**
	 * Set list of private labels. This list is to be used for the transaction.
	 *
	 * @param privateLabels
	 * 		the Set of private labels
	 */
	public void setPrivateLabels(Set<String> privateLabels) {
		this.privateLabels = privateLabels;
	}

	/**
	 * Add a card scheme to the list for the transaction.
	 *
	 * @param cardScheme
	 * 		card scheme to add
	 */
	public void addCardScheme(CLCardScheme cardScheme) {
		if (null == this.validCardSchemes) {
			// Created on first use. As a HashSet it drops duplicates and has no order.
			this.validCardSchemes = new HashSet<>();
		}
		this.validCardSchemes.add(cardScheme);
	}

	/**
	 * add valid card schemes for this transaction
	 *
	 * @param cardSchemes
	 * 		a collection of card scheme
	 */
	public void addCardScheme(Collection<CLCardScheme> cardSchemes) {
		if (null == this.validCardSchemes) {
			this.validCardSchemes = new HashSet<>();
		}
		// If cardSchemes is null this throws NullPointerException, but the field has already
		// become an empty set rather than null.
		this.validCardSchemes.addAll(cardSchemes);
	}

	public void addPrivateLabel(String privateLabel) {
		if (null == this.privateLabels) {
			this.privateLabels = new HashSet<>();
		}
		this.privateLabels.add(privateLabel);
	}

	/**
	 * add private labels for this transaction
	 *
	 * @param privateLabels
	 * 		a collection of private labels
	 */
	public void addPrivateLabel(Collection<String> privateLabels) {
		if (null == this.privateLabels) {
			this.privateLabels = new HashSet<>();
		}
		// Same as above: a null collection throws, but only after the empty set has been created.
		this.privateLabels.addAll(privateLabels);
	}

	/**
	 * @return The card verification mode of this transaction.
	 */
	public Set<CLVerificationMode> getVerificationModes() {
		return verificationModes;
	}

	/**
	 * @param verificationModes
	 * 		the Set of verification mode.
	 */
	public void setVerificationModes(Set<CLVerificationMode> verificationModes) {
		this.verificationModes = verificationModes;
	}
}
