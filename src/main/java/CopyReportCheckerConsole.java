/*
 * Runs the checker from the command line. main prints the credits, then acts on the first
 * argument. "check" with exactly one path runs makeMainControl, makeCheckReport, check and
 * resultReport in that order, since each step reads the static database, mainControl and report
 * fields set by the step before. "database" prints the storage folders and "clean" deletes the
 * temporary data. Any other input prints the usage text. Progress messages go to standard error,
 * while only the result file path goes to standard output.
 */
import java.util.logging.Level;

public class CopyReportCheckerConsole {
	static SystemDB database;
	static UnitOfMain mainControl;
	static String dirname = "./DB/orgreport";
	static String filename = "";
	static ReportInfo report;
	
	public static void out(String message) {
		System.err.println(message);
	}
	public static void makeMainControl() {
		out("データベース確認");
		database = new SystemDB();
		if (!database.canStoreAll()) {
			out("Database Error");
			// Exits with status 1 when the database cannot store everything, before any check is
			// attempted.
			System.exit(1);
		}
		mainControl = new UnitOfMain(database);
		out("OK.");
	}
	
	public static void makeCheckReport() {
		makeCheckReport(filename);
	}
	
	public static void makeCheckReport(String filename) {
		out("調査対象ファイル設定:" + filename);
		report = new ReportInfo(database, filename);
		mainControl.getReportFile(report);
		out("OK.");
	}
	
	public static void check() {
		check(report);
	}
	public static void check(ReportInfo report) {
		out("調査開始:" + report.getName());
		mainControl.check(report);
		out("OK.");
	}
	
	

	public static String evaluationFile(String filename) {
		return database.evaluate().getPathname() + "/" + database.evaluate().getFilenameOfText(  filename  );
	}
	
	public static void resultReport() {
		out("評価結果を下記のファイルに記録しました．");
		out("（記号/はWindowsでは記号\\を意味します）．");
		// The regex "\\\\" matches one backslash, so a path such as a\b.txt is printed as a/b.txt.
		System.out.println("" + evaluationFile(filename).replaceAll( "\\\\", "/" ));
	}
	
	
	

	public static String pathToDirname(String pathname) {
		// Only / counts as a separator: "dir/sub/a.txt" gives "dir/sub", and a name with no /
		// gives ".".
		if(pathname.indexOf("/") < 0) return ".";
		return pathname.substring(0, pathname.lastIndexOf("/"));
	}

	public static String pathToFilename(String pathname) {
		if(pathname.indexOf("/") < 0) return pathname;
		return pathname.substring(pathname.lastIndexOf("/") + 1);
	}
	
	
	public static void printDatabaseDir() {
		out(database.info());
	}

	public static void printCredit() {
		out(SystemInfo.getCredit());
	}

	public static void printApiCredit() {
		out(SystemInfo.getAPICreditLongText());
	}

	public static void printLine() {
		out("====================================================");
	}

	public static void printUsage() {
		out("使い方:  java CopyReportCheckerConsole コマンド [引数] …");
		out("コマンド：");
		out(" database");
		out("    一時保存用データや結果の保存先ディレクトリ一覧を表示します．");
		out(" clean");
		out("    一時保存データを全て削除します．");
		out(" check ファイルパス名");
		out("    指定したファイルの剽窃の可能性をチェックて結果をファイルに保存します．");
	}
	
	public static void main(String[] args) {
		SystemLog.info("### Log on Console use.");
		SystemLog.setLevel(Level.FINE);
		printCredit();
		printApiCredit();
		printLine();
		if (args.length > 0) {
			String com = args[0];
			if (com.equals("check")) {
				if (args.length == 2) {
					CopyReportCheckerConsole.filename = args[1];
					makeMainControl();
					makeCheckReport();
					check();
					resultReport();
					return;
				}
			} else if (com.equals("database")) {
				database = new SystemDB();
				printDatabaseDir();
				return;
			} else if (com.equals("clean")) {
				out("削除を開始します．");
				database = new SystemDB();
				database.clean();
				out("OK");
				return;
			}
		}
		printUsage();
	}

}
