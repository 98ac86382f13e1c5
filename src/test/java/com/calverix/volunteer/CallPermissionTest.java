/*
 * Checks that a volunteer the backend made with call_permissions 0, once logged in through the
 * real start screens, has the side menu's on-call entry hidden. Clicking the entry anyway must
 * show the permission-denied toast and must not put the on-call list in the content area.
 */
package com.calverix.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calverix.volunteer.fragment.MenuFragment;
import com.calverix.volunteer.fragment.OnCallListFragment;
import com.calverix.volunteer.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The side menu's on-call entry for a volunteer without call permission. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
public class CallPermissionTest {
	@Before
	public void servers() throws Exception {
		Host.servers();
	}

	@Test
	public void theOnCallEntryIsRefusedWithoutCallPermission() throws Exception {
		String email = Host.email();
		Host.backend("test/volunteer", "email", email, "password", "secret1", "lang1", "cn",
				"lang2", "en", "fullname", "Bo", "call_permissions", "0");
		// loggedIn's own sign-up of this address is refused; it logs this volunteer in.
		MainActivity main = Host.loggedIn(email);
		MenuFragment menu = new MenuFragment();
		// Added by tag with no container, the menu builds its view but never attaches it, so the
		// test waits on getView rather than on a layout pass.
		main.getSupportFragmentManager().beginTransaction().add(menu, "menu").commit();
		Host.await(() -> menu.getView() != null);
		View entry = menu.getView().findViewById(R.id.fragment_menu_oncall_view);
		assertEquals(View.GONE, entry.getVisibility());
		// performClick runs the listener even on a gone view, so this checks the listener's own
		// refusal.
		entry.performClick();
		Host.await(() -> true);
		assertTrue(ShadowToast.showedToast(main.getString(R.string.permission_denied)));
		assertFalse(main.getSupportFragmentManager()
				.findFragmentById(android.R.id.content) instanceof OnCallListFragment);
	}
}
