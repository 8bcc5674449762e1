/*
 * Filters a file chooser by file extension, ignoring case.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * ファイルフィルタのクラス
 */
public class FiletypeFilter extends FileFilter {
	String [] typelist;
	String typetext;

	public FiletypeFilter (String[] types, String description) {
		typelist = types;
		
		for(int i = 0; i < typelist.length; i++) {
			// Lowercases the given array in place, so the caller's array is changed too.
			typelist[i] = typelist[i].toLowerCase();
		}
		typetext = description;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String fileFullPath = f.getPath();
		int dotPos = fileFullPath.lastIndexOf('.');
		// Takes the text after the last dot, so "Report.TXT" gives "txt". With no dot, dotPos is
		// -1 and the whole path is compared.
		String ext = fileFullPath.substring(dotPos + 1 ).toLowerCase();
		for(int i = 0; i < typelist.length; i++) {
			if(typelist[i].equals(ext)) return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return typetext;
	}
}
