/*
 * Shows a message dialog with the program credit followed by the API credit text.
 */
import java.awt.Component;

import javax.swing.JOptionPane;

public class GUIHelp {

	public static void openAboutDialog(Component parent) {
		JOptionPane.showMessageDialog(parent,
				SystemInfo.getCredit() + "\n" +
					SystemInfo.getAPICreditLongText());
	}

	
}
