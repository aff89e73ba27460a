/*
 * Closes the payment screen as cancelled when the back control is clicked, through
 * PaymentActivity.finishWithCancelFor.
 */
package app.payment.ui;

import android.view.View;

import com.garnetix.ui.payment.PaymentActivity;

public class BackClickListener implements View.OnClickListener
{
	public final PaymentActivity activity;

	public BackClickListener(final PaymentActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public void onClick(final View v)
	{
		PaymentActivity.finishWithCancelFor(activity);
	}
}
