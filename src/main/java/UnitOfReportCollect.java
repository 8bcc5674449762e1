//レポート読み込み(読み込み済みか判断)
public class UnitOfReportCollect {
    SystemDB database;

    public UnitOfReportCollect(SystemDB database){
        this.database = database;
    }

    //レポートの読み込み
    public void getReportFile(ReportInfo report){
        // Overwrites any text already set on the report with the result of JpTextUtil.load for its
        // name.
        report.setReportText(JpTextUtil.load(report.getName()));
    }
    
    //レポートの読み込み済み判別
    public boolean existReportInDatabase(ReportInfo report){
        // Null text and empty text both count as not loaded.
        if (report.getReportText()==null || "".equals(report.getReportText())){
            return false;
        }else{
            return true;
        }
    }
}
