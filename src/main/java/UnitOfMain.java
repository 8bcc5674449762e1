/**
 * Builds four unit objects around one shared SystemDB and passes each call straight to the
 * matching unit. check runs the report load, search, collect and eval steps in that order on the
 * same ReportInfo.
 */
public class UnitOfMain {
    UnitOfReportCollect unitReport;
    UnitOfWebSearch unitSearch;
    UnitOfWebCollect unitCollect;
    UnitOfReportEvaluate unitEval;
	SystemDB database;
	
    public UnitOfMain(SystemDB database){
    	this.database = database;
        unitReport = new UnitOfReportCollect(database);
        unitSearch = new UnitOfWebSearch(database);
        unitCollect = new UnitOfWebCollect(database);
        unitEval = new UnitOfReportEvaluate(database);
    }
    
    public void getReportFile(ReportInfo info){
        unitReport.getReportFile(info);
    }
    
    public boolean existReportInDatabase(ReportInfo info){
        return unitReport.existReportInDatabase(info);
    }
    
    public void search(ReportInfo info){
        unitSearch.search(info);
    }
    
    public void collect(ReportInfo info){
        unitCollect.collect(info);
    }
    public void eval(ReportInfo info){
        unitEval.eval(info);
    }
    public void check(ReportInfo info){
        // The report text is loaded first, through UnitOfReportCollect, before any other step
        // runs.
        getReportFile(info);
        search(info);
        collect(info);
        eval(info);
    }
}
