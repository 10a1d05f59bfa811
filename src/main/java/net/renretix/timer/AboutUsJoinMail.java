/*
 * Click handler on the AboutUs screen that opens a mail composer to the contact address from a
 * string resource. The subject is only the join-title resource, with no version, and the body is
 * empty.
 */
package net.renretix.timer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.renretix.timerbh.R;

final class AboutUsJoinMail
    implements android.view.View.OnClickListener
{

	final AboutUs aboutUs;

	AboutUsJoinMail(AboutUs aboutus)
	{
		super();
		aboutUs = aboutus;
	}

	public final void onClick(View v)
	{
	
		try
		{
			//使用系统默认邮箱阅读
			String emailaddr = aboutUs.getResources().getString(R.string.g_emailaddress_contact);
			Uri uri = Uri.parse(emailaddr);
			Intent itIntent = new Intent(Intent.ACTION_SENDTO, uri);
			//主题
			itIntent.putExtra(Intent.EXTRA_SUBJECT,
					aboutUs.context.getResources().getString(R.string.ac_about_jointile));
			//文本内容
			itIntent.putExtra(Intent.EXTRA_TEXT, "");
			// If no mail app can take the intent, this throws and the catch shows the
			// no-mail-service toast.
			aboutUs.startActivity(itIntent);
		}
		catch (Exception ex)
		{
			 Toast.makeText(aboutUs.context,
					 aboutUs.context.getString(R.string.g_tip_noemail_service),
					 Toast.LENGTH_SHORT).show();
		}
	
	}
}
