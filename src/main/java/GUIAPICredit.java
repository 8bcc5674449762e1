import javax.swing.JLabel;

/**
 * ウィンドウ下部に表示するWebAPIのクレジット表示
 */
public class GUIAPICredit extends JLabel {

	public GUIAPICredit() {
		// JLabel renders its text as HTML when it begins with <html>.
		super("<html>" + SystemInfo.getAPICreditShortHTML() + "</html>");
	}
}
