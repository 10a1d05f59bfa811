/*
 * Click handler on the AboutUs screen that opens a mail composer addressed by a URI taken from a
 * string resource. The subject is a title resource followed by the app's version name in
 * parentheses, and the body is empty.
 */
package net.renretix.timer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.renretix.timerbh.R;

final class AboutUsCompanyMail
    implements android.view.View.OnClickListener
{

	final AboutUs aboutUs;

	AboutUsCompanyMail(AboutUs aboutus)
	{
		super();
		aboutUs = aboutus;
	}

	public final void onClick(View v)
	{
	
		try
		{
			//使用系统默认邮箱阅读
			String emailAddr = aboutUs.context.getResources().getString(R.string.g_emailaddress_contact);
			Uri uri = Uri.parse(emailAddr);
			Intent itIntent = new Intent(Intent.ACTION_SENDTO, uri);
			//主题
			itIntent.putExtra(Intent.EXTRA_SUBJECT,
					aboutUs.getString(R.string.ac_about_cotitle) + "(" + aboutUs.versionName + ")");
			//文本内容
			itIntent.putExtra(Intent.EXTRA_TEXT, "");
			// With no app that handles ACTION_SENDTO for this URI, startActivity throws
			// ActivityNotFoundException, which the catch turns into the short toast.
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
