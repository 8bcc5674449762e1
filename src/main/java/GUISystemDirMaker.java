/*
 * Makes sure the log directory and the database directories exist before the program goes on,
 * asking the user before creating any of them. Each method returns only when its directories are
 * in place; a refusal, a closed dialog or a failed creation ends the process with status 1.
 */
import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

public class GUISystemDirMaker {

	public static void makeLogDirIfNotExists(Component frame){
		File f = new File(SystemLog.getLogDir());
		if(!f.exists()){
			int v = JOptionPane.showConfirmDialog(frame,
					"下記のログ記録用ディレクトリが存在しません。\n"
					+f.getAbsolutePath()
					+"\n作成してよろしいですか？");
			if(v==JOptionPane.YES_OPTION){
				// mkdir creates only this one directory, so it returns false when the parent
				// directory is missing.
				boolean mkflag = f.mkdir();
				if(!mkflag){
					JOptionPane.showMessageDialog(frame,"作成に失敗しました。");
					System.exit(1);
				}
			}else{
				System.exit(1);
			}
		}
	}

	/**
	 * The base directory is checked and made first because the subdirectories go inside it; each
	 * check is repeated after creating to confirm that it worked.
	 */
	public static void makeDBDirIfNotExists(SystemDB db, Component frame){
		if(!db.existsBaseDir()){
			JOptionPane.showMessageDialog(frame,
					"下記のデータベース用のフォルダ（ディレクトリ）が存在しないか、書き込み不能の状態です。\n"
					+db.getBaseDir(),
					"ERROR",
					JOptionPane.ERROR_MESSAGE);
			int v = JOptionPane.showConfirmDialog(frame,
					"下記のフォルダ（ディレクトリ）を作成します。\n"
					+db.getBaseDir()+"\nよろしいですか？");
			if(v==JOptionPane.YES_OPTION){
				db.makeBaseDir();
				if(!db.existsBaseDir()){
					JOptionPane.showMessageDialog(frame,"作成に失敗しました。");
					System.exit(1);
				}
			}else{
				System.exit(1);
			}
		}
		if(!db.canStoreAll()){
			JOptionPane.showMessageDialog(frame,
					"各種データを書き込むサブディレクトリが存在しないか異常です。\n"
					+"このシステムは下記のディレクトリにデータを書き込みます。\n"
					+db.infoDirs());
			int v = JOptionPane.showConfirmDialog(frame,
					"下記の各ディレクトリの作成を試みます。\n"
					+db.infoDirs()
					+"よろしいですか？");
			if(v==JOptionPane.YES_OPTION){
				db.make();
				if(!db.canStoreAll()){
					JOptionPane.showMessageDialog(frame,
							"データベースの作成に失敗しました．\n",
							"ERROR",
							JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
			}else{
				System.exit(1);
			}
		}
	}

}
