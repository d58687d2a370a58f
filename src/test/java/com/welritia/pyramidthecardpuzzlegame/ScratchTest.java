package com.welritia.pyramidthecardpuzzlegame;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void t() throws Exception {
		android.view.View v = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.play_screen, null);
		System.out.println("XX inflated " + v.findViewById(R.id.ibUndoPlay).isEnabled() + " " + v.findViewById(R.id.ibUndoPlay).getClass());
		android.content.res.XmlResourceParser x = RuntimeEnvironment.getApplication().getResources().getLayout(R.layout.play_screen);
		int ev; while ((ev = x.next()) != 1) { if (ev == 2 && x.getName().equals("ImageButton")) { android.util.AttributeSet as = android.util.Xml.asAttributeSet(x);
		  for (int i = 0; i < as.getAttributeCount(); i++) System.out.println("XX attr " + as.getAttributeNameResource(i) + " " + as.getAttributeName(i) + "=" + as.getAttributeValue(i));
		  android.content.res.TypedArray ta = RuntimeEnvironment.getApplication().obtainStyledAttributes(as, new int[]{android.R.attr.enabled});
		  System.out.println("XX ta " + ta.getBoolean(0, true) + " has " + ta.hasValue(0)); } }
		ActivityController<MainActivit> c = Robolectric.buildActivity(MainActivit.class, new Intent(RuntimeEnvironment.getApplication(), MainActivit.class));
		c.create();
		System.out.println("XX after create " + c.get().findViewById(R.id.ibUndoPlay).isEnabled());
		c.start(); c.resume();
		System.out.println("XX after resume " + c.get().findViewById(R.id.ibUndoPlay).isEnabled());
		c.visible();
		System.out.println("XX after visible " + c.get().findViewById(R.id.ibUndoPlay).isEnabled());
	}
}
