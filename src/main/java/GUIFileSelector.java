/*
 * Opens file dialogs for adding text reports, picking a folder, and loading or saving a name list,
 * all through one shared static JFileChooser. Each open method reconfigures the chooser with
 * initChooser and returns its result code, to be compared with APPROVE_OPTION. getSelectedFile or
 * getSelectedFiles then read the choice made in the latest dialog, so they must be called before
 * another dialog is shown.
 */
import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class GUIFileSelector {

	static public final int APPROVE_OPTION = JFileChooser.APPROVE_OPTION;

	private static final JFileChooser chooser = new JFileChooser();

	/**
	 * The chooser's own default filter, saved before any other filter is set so the folder dialog
	 * can restore it.
	 */
	private static final FileFilter allFilter = chooser.getFileFilter();
	private static final FiletypeFilter textFilter = new FiletypeFilter(new String[] { "txt" },
			"テキストファイル(.txt)");
	private static final FiletypeFilter listFilter = new FiletypeFilter(new String[] { "dat" },
			"ファイル名リスト(.dat)");

	private static void initChooser(int selectmode, String approvetext, String title, boolean multi,
			FileFilter filter) {

		chooser.setFileSelectionMode(selectmode);
		chooser.setApproveButtonText(approvetext);
		chooser.setDialogTitle(title);
		// Only textFileMultiOpen turns on multiple selection, so getSelectedFiles belongs with
		// that dialog.
		chooser.setMultiSelectionEnabled(multi);
		chooser.setFileFilter(filter);
	}

	public static int textFileMultiOpen(Component parent) {
		// 1.設定の初期化
		initChooser(JFileChooser.FILES_ONLY, "追加", "ファイルの追加", true, textFilter);
		// 2.ファイルセレクタの起動。起動後に操作されたファイルなどの情報を取り出せる。
		return chooser.showOpenDialog(parent);
	}

	public static int dirSel(Component parent) {
		// 1.設定の初期化
		initChooser(JFileChooser.DIRECTORIES_ONLY, "選択", "ディレクトリ指定によるテキストファイルの一括追加", false, allFilter);
		// 2.ファイルセレクタの起動。起動後に操作されたファイルなどの情報を取り出せる。
		return chooser.showOpenDialog(parent);
	}

    public static int listFileOpen(Component parent) {
        initChooser(JFileChooser.FILES_ONLY, "開く", "ファイルを開く", false, listFilter);
        return chooser.showOpenDialog(parent);
    }

    public static int listFileSave(Component parent) {
        initChooser(JFileChooser.FILES_ONLY, "保存", "ファイルを保存", false, listFilter);
        return chooser.showSaveDialog(parent);
    }

	public static File getSelectedFile() {
		return chooser.getSelectedFile();
	}
	public static File[] getSelectedFiles() {
		return chooser.getSelectedFiles();
	}
}
