/*
 * Converts an answer book or a pinboard book into a store model that holds one report design
 * package. Answer sheets become report pages, worksheets become data sets with one attribute per
 * column, visualizations become charts with fields, and filters become conditions. Each source
 * object first loads its dependencies through the REST client into the shared object cache. The
 * id-keyed maps let worksheets, filters, columns and business model features be created once and
 * reused. Column lineage is resolved only after all answer sheets are imported, and for pinboards
 * the pinboard sheets are then linked to the answer sheets and charts already built; the maps are
 * never cleared, so one instance accumulates across calls.
 */
package MITI.bridges.ThoughtSpot.common;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.Objects.Filter;
import MITI.bridges.ThoughtSpot.common.Objects.LogicalColumn;
import MITI.bridges.ThoughtSpot.common.Objects.LogicalTable;
import MITI.bridges.ThoughtSpot.common.Objects.PinboardAnswerBook;
import MITI.bridges.ThoughtSpot.common.Objects.PinboardAnswerSheet;
import MITI.bridges.ThoughtSpot.common.Objects.Principal;
import MITI.bridges.ThoughtSpot.common.Objects.QuestionAnswerBook;
import MITI.bridges.ThoughtSpot.common.Objects.QuestionAnswerSheet;
import MITI.bridges.ThoughtSpot.common.Objects.Visualization;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRReportingLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.messages.MIRThoughtSpot.MBI_THSP;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionClassifier;
import MITI.sdk.MIRConnectionFeature;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilter;
import MITI.sdk.MIRReport;
import MITI.sdk.MIRReportAttribute;
import MITI.sdk.MIRReportChart;
import MITI.sdk.MIRReportDataSet;
import MITI.sdk.MIRReportField;
import MITI.sdk.MIRReportPage;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ReportModelImport
{
  private MIRDataTypeConverter dataTypeConverter;
  private RestClient restClient;
  /**
   * Shared by every getDependencies call, and read back by id in the lineage pass to recover each
   * worksheet's LogicalTable.
   */
  private ObjectCache cache = new ObjectCache();
  
  /**
   * Worksheet data sets keyed by worksheet id; its key set drives the lineage pass at the end of
   * both import methods.
   */
  private Map<String, MIRClassifier> reportWorksheetsById = new TreeMap<String, MIRClassifier>();
  /**
   * Worksheet attributes keyed by column id; a hit here links a referenced column to a worksheet
   * attribute instead of a business model feature.
   */
  private Map<String, MIRFeature> reportWorksheetColumnsById = new TreeMap<String, MIRFeature>();
  /**
   * Keeps one business model feature per column id, however many filters or worksheets reference
   * that column.
   */
  private Map<String, MIRConnectionFeature> businessModelColumnsById = new TreeMap<String, MIRConnectionFeature>();
  /**
   * Filled only by importPinboardAnswerSheet and read when pinboard visualizations resolve their
   * answer sheet references.
   */
  private Map<String, MIRReportPage> answerSheetsById = new TreeMap<String, MIRReportPage>();
  /**
   * A later visualization with the same id replaces the entry, so lookups find the most recently
   * imported chart.
   */
  private Map<String, MIRReportChart> answerVisualizationsById = new TreeMap<String, MIRReportChart>();
  /**
   * Lets a filter shared by a sheet and its visualizations map to a single condition.
   */
  private Map<String, MIRCondition> filtersById = new TreeMap<String, MIRCondition>();

  public ReportModelImport(RestClient restClient, MIRDataTypeConverter dataTypeConverter)
  {
    this.restClient = restClient;
    this.dataTypeConverter = dataTypeConverter;
  }

  /**
   * Builds a model with a single report whose pages are the book's answer sheets; an MIRException
   * is logged instead of propagated, so the caller receives the model as far as it was built.
   */
  public MIRStoreModel importAnswerModel(QuestionAnswerBook book, Principal author, Principal modifiedBy)
    throws MIRException
  {
    MIRStoreModel result = null;
    try
    {
      // create the model
      result = new MIRStoreModel();
      result.setName(book.getName());
      result.setDescription(book.getDescription());
      result.setNativeId(book.getId());
      result.setNativeType("Answer"); //$NON-NLS-1$
      // A resolved principal's display name is preferred; otherwise the book's own author value is
      // used, and the modifier below follows the same rule.
      result.setAuthor(author != null ? author.getDisplayName() : book.getAuthor());
      result.setModifier(modifiedBy != null ? modifiedBy.getDisplayName() : book.getModifiedBy());
      result.setCreationTime(new MIRDate(book.getCreated()));
      result.setModificationTime(new MIRDate(book.getModified()));
      result.setStoreType((byte)4);

      MIRDataTypeLib.setDataStore(result, this.dataTypeConverter.getTargetDataStore());

      MIRDesignPackage mirdp = new MIRDesignPackage();
      mirdp.setName("Report"); //$NON-NLS-1$
      result.addDesignPackage(mirdp);

      // Create a report
      MIRReport report = new MIRReport();
      report.setName(result.getName());
      mirdp.addNamespaceElementUniqueName(report);
      
      // The book's dependencies are loaded into the cache before its answer sheets are iterated.
      book.getDependencies(this.restClient, this.cache);

      for (QuestionAnswerSheet answerSheet : book.getQuestionAnswerSheets())
        importAnswerSheet(result, report, answerSheet);

      // Runs after every sheet so reportWorksheetColumnsById holds all worksheet columns; a source
      // column that is itself a column of an imported worksheet then links to that attribute
      // rather than to a new business model feature.
      for (String answerWorksheetId : this.reportWorksheetsById.keySet())
      {
        // The cast relies on the cache holding a LogicalTable under each worksheet id that was
        // registered during sheet import.
        LogicalTable answerWorksheet = (LogicalTable)this.cache.getObject(answerWorksheetId);
        MIRClassifier reportWorksheet = this.reportWorksheetsById.get(answerWorksheetId);
        importWorksheetDependencies(result, answerWorksheet, reportWorksheet);
      }
    }
    catch (MIRException e)
    {
      MBI_THSP.ANSWER_MODEL_ERROR.log(e, new Object[]{book.getName(), e.getMessage()});
    }

    return result;
  }

  /**
   * Order matters: child answer books are imported first to fill the sheet and chart maps, then
   * lineage is resolved, then pinboard sheets look those items up by id; MIRException is logged
   * and the partial model returned.
   */
  public MIRStoreModel importPinboardModel(PinboardAnswerBook book, Principal author, Principal modifiedBy)
  {
    MIRStoreModel result = null;
    try
    {
      // create the model
      result = new MIRStoreModel();
      result.setName(book.getName());
      result.setDescription(book.getDescription());
      result.setNativeId(book.getId());
      result.setNativeType("Pinboard"); //$NON-NLS-1$
      result.setAuthor(author != null ? author.getDisplayName() : book.getAuthor());
      result.setModifier(modifiedBy != null ? modifiedBy.getDisplayName() : book.getModifiedBy());
      result.setCreationTime(new MIRDate(book.getCreated()));
      result.setModificationTime(new MIRDate(book.getModified()));
      result.setStoreType((byte)4);
      MIRDataTypeLib.setDataStore(result, this.dataTypeConverter.getTargetDataStore());

      MIRDesignPackage mirdp = new MIRDesignPackage();
      mirdp.setName("Report"); //$NON-NLS-1$
      result.addDesignPackage(mirdp);
      
      book.getDependencies(this.restClient, this.cache);

      List<QuestionAnswerBook> questionAnswerBooks = book.getQuestionAnswerBooks();
      // A null list means the pinboard has no child answer books, so only pinboard sheets are
      // built.
      if (questionAnswerBooks != null)
      {
        for (QuestionAnswerBook childBook : questionAnswerBooks)
          importPinboardAnswerBook(result, mirdp, childBook);
      }

      for (String answerWorksheetId : this.reportWorksheetsById.keySet())
      {
        LogicalTable answerWorksheet = (LogicalTable)this.cache.getObject(answerWorksheetId);
        MIRClassifier reportWorksheet = this.reportWorksheetsById.get(answerWorksheetId);
        importWorksheetDependencies(result, answerWorksheet, reportWorksheet);
      }
 
      // Create the pinboard report holding the pinboard sheets
      MIRReport report = new MIRReport();
      report.setName(book.getName());
      report.setNativeType("PinboardBook");
      mirdp.addNamespaceElementUniqueName(report);
      
      List<PinboardAnswerSheet> pinboardAnswerSheets = book.getPinboardAnswerSheets();
      if (pinboardAnswerSheets != null)
      {
        for (PinboardAnswerSheet pinboardAnswerSheet : pinboardAnswerSheets)
          importPinboardSheet(result, report, pinboardAnswerSheet);
      }
      
      // Delete any answer visualizations which no report item references
      Set<MIRReportChart> chartsToDelete = new TreeSet<MIRReportChart>();
      for (MIRReportChart reportChart : this.answerVisualizationsById.values())
      {
        // Pinboard sheets add such references in importPinboardSheetVisualization; a chart with
        // none is shown on no pinboard sheet.
        if (reportChart.getReferencedByReportItemCount() == 0)
          chartsToDelete.add(reportChart);
      }
      for (MIRReportChart reportChart : chartsToDelete)
        reportChart.delete();
    }
    catch (MIRException e)
    {
      MBI_THSP.PINBOARD_MODEL_ERROR.log(e, new Object[]{book.getName(), e.getMessage()});
    }
    
    return result;
  }

  /**
   * Each child answer book gets its own report in the shared package, and its sheets go through
   * importPinboardAnswerSheet so pinboard sheets can find them later.
   */
  private void importPinboardAnswerBook(MIRStoreModel model, MIRDesignPackage mirdp, QuestionAnswerBook book)
    throws MIRException
  {
    // Create a report
    MIRReport result = new MIRReport();
    result.setName(book.getName());
    result.setNativeId(book.getId());
    result.setNativeType("AnswerBook");
    mirdp.addNamespaceElementUniqueName(result);
    
    book.getDependencies(this.restClient, this.cache);
    
    for (QuestionAnswerSheet sheet : book.getQuestionAnswerSheets())
      importPinboardAnswerSheet(model, result, sheet);
  }

  /**
   * Same steps as importAnswerSheet, plus registration in answerSheetsById so pinboard
   * visualizations can reference this page.
   */
  private void importPinboardAnswerSheet(MIRStoreModel model, MIRReport report, QuestionAnswerSheet sheet)
    throws MIRException
  {
    MIRReportPage result = new MIRReportPage();
    result.setName(sheet.getName());
    result.setNativeId(sheet.getId());
    result.setNativeType("AnswerSheet");
    report.addReportItem(result);
    // Set after adding, so the count already includes this page: the first page gets 1, the second
    // 2.
    result.setPosition((short)report.getReportItemCount());
    
    this.answerSheetsById.put(sheet.getId(), result);
    
    sheet.getDependencies(this.restClient, this.cache);
    
    for (LogicalTable worksheet : sheet.getWorksheets())
      importWorksheet(model, report, worksheet);
    
    // Filters follow worksheets so their source columns can match worksheet attributes already in
    // reportWorksheetColumnsById.
    for (Filter filter : sheet.getFilters())
      result.addCondition(importAnswerSheetFilter(model, report, filter));
    
    // Visualizations come last because fields are only created for columns that an imported
    // worksheet already registered.
    for (Visualization vizualization : sheet.getVisualizations())
      importAnswerSheetVisualization(model, result, vizualization);
  }

  /**
   * Returns the worksheet attribute registered for the column id, and otherwise falls back to the
   * business model connection feature for that column.
   */
  private MIRFeature importAnswerReferencedColumn(MIRStoreModel model, LogicalColumn column)
  {
    MIRFeature result = this.reportWorksheetColumnsById.get(column.getId());
    if (result == null)
      result = createConnectionFeature(model, column);
    
    return result;
  }

  /**
   * On a repeated filter id the existing condition is returned unchanged, without adding another
   * filter classifier or reloading dependencies.
   */
  private MIRCondition importAnswerSheetFilter(MIRStoreModel model, MIRReport report, Filter filter)
    throws MIRException
  {
    MIRCondition result = this.filtersById.get(filter.getId());
    if (result == null)
    {
      MIRFilter filterClassifier = new MIRFilter();
      filterClassifier.setName(filter.getName());
      report.addClassifier(filterClassifier);
      
      result = new MIRCondition();
      result.setName(filter.getName());
      result.setNativeId(filter.getId());
      filterClassifier.addFeatureUniqueName(result);
      
      // Registered before dependencies are loaded and sources added, so the condition is findable
      // by id as soon as it exists.
      this.filtersById.put(filter.getId(), result);
      
      // The condition is the destination of a feature map whose sources are the filter's columns,
      // which records the filter's lineage.
      MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(result, true);
      filter.getDependencies(this.restClient, this.cache);
      
      for (LogicalColumn referencedColumn : filter.getSourceColumns())
      {
        MIRFeature originalFeature = importAnswerReferencedColumn(model, referencedColumn);
        if (originalFeature != null)
          MIRBridgeLib.addSourceFeature(featureMap, originalFeature);
      }
    }
    
    return result;
  }

  /**
   * Used for standalone answers; unlike importPinboardAnswerSheet it does not register the page in
   * answerSheetsById.
   */
  private void importAnswerSheet(MIRStoreModel model, MIRReport report, QuestionAnswerSheet sheet)
    throws MIRException
  {
    // create the sheet
    MIRReportPage result = new MIRReportPage();
    result.setName(sheet.getName());
    result.setNativeId(sheet.getId());
    result.setNativeType("AnswerSheet");
    report.addReportItem(result);
    // Positions are 1-based: the third page added to the report gets 3.
    result.setPosition((short)report.getReportItemCount());
    
    sheet.getDependencies(this.restClient, this.cache);
    
    for (LogicalTable worksheet : sheet.getWorksheets())
      importWorksheet(model, report, worksheet);

    for (Filter filter : sheet.getFilters())
      result.addCondition(importAnswerSheetFilter(model, report, filter));

    for (Visualization vizualization : sheet.getVisualizations())
      importAnswerSheetVisualization(model, result, vizualization);
  }

  /**
   * Each column becomes a report attribute typed with the model's "undefined" base type; a
   * worksheet already seen by id is skipped entirely.
   */
  private void importWorksheet(MIRStoreModel model, MIRReport report, LogicalTable worksheet)
    throws MIRException
  {
    // Worksheets can be shared across multiple answers
    MIRClassifier result = this.reportWorksheetsById.get(worksheet.getId());
    if (result == null)
    {
      result = new MIRReportDataSet();
      result.setName(worksheet.getName());
      result.setNativeId(worksheet.getId());
      result.setNativeType("Worksheet");
      report.addClassifier(result);
      this.reportWorksheetsById.put(worksheet.getId(), result);
      
      // Dependencies are loaded after registration but before the columns are read.
      worksheet.getDependencies(this.restClient, this.cache);
      
      for (LogicalColumn column : worksheet.getColumns())
      {
        MIRReportAttribute ra = new MIRReportAttribute();
        ra.setName(column.getName());
        ra.setNativeId(column.getId());
        result.addFeatureUniqueName(ra);
        // Set after adding, so the first attribute gets 1 and the third gets 3.
        ra.setPosition((short)result.getFeatureCount());
        
        this.reportWorksheetColumnsById.put(column.getId(), ra);
        ra.addType(Util.getBaseType("undefined", model));

        column.getDependencies(this.restClient, this.cache);
      }
    }
  }

  /**
   * Relies on the answer books having been imported first, because its visualizations only link to
   * items found in the sheet and chart maps.
   */
  private void importPinboardSheet(MIRStoreModel model, MIRReport report, PinboardAnswerSheet sheet)
    throws MIRException
  {
    MIRReportPage result = new MIRReportPage();
    result.setName(sheet.getName());
    result.setDescription(sheet.getDescription());
    result.setNativeId(sheet.getId());
    result.setNativeType("PinboardSheet");
    report.addReportItem(result);
    result.setPosition((short)report.getReportItemCount());
    
    sheet.getDependencies(this.restClient, this.cache);
    
    for (Visualization visualization : sheet.getVizualizations())
      importPinboardSheetVisualization(model, result, visualization);
  }

  /**
   * The chart is a child of the answer page; a field is added only for referenced columns
   * registered by an imported worksheet, others are skipped.
   */
  private void importAnswerSheetVisualization(MIRStoreModel model, MIRReportPage sheetReport, Visualization visualization)
    throws MIRException
  {
    MIRReportChart visualizationReport = new MIRReportChart();
    visualizationReport.setName(visualization.getName());
    visualizationReport.setNativeId(visualization.getId());
    visualizationReport.setNativeType("Visualization");
    MIRReportingLib.addChildReportItem(sheetReport, visualizationReport);
    
    // Answer visualizations can be shared across multiple pinboards
    this.answerVisualizationsById.put(visualization.getId(), visualizationReport);
    
    visualization.getDependencies(this.restClient, this.cache);
    
    for (LogicalColumn referencedColumn : visualization.getReferencedColumns())
    {
      // A column not belonging to any imported worksheet yields no field.
      MIRFeature reportWorksheetColumn = this.reportWorksheetColumnsById.get(referencedColumn.getId());
      if (reportWorksheetColumn != null)
      {
        MIRReportField reportField = new MIRReportField();
        reportField.setName(reportWorksheetColumn.getName());
        MIRReportingLib.addChildReportItem(visualizationReport, reportField);
        reportField.addFeature(reportWorksheetColumn);
      }
    }
    
    for (Filter filter : visualization.getFilters())
      visualizationReport.addCondition(importAnswerSheetFilter(model, sheetReport.getReport(), filter));
  }

  /**
   * A pinboard visualization links to answer items in two ways: through ids encoded in its name
   * and through its list of answer sheets.
   */
  private void importPinboardSheetVisualization(MIRStoreModel model, MIRReportPage sheetReport, Visualization visualization)
    throws MIRException
  {
    visualization.getDependencies(this.restClient, this.cache);
    
    String answerSheetReferenceId = null;
    String answerVisualizationReferenceId = null;

    String pinboardVisualizationName = visualization.getName();
    // For a name "S1::V7 extra" the sheet id becomes "S1" and the visualization id "V7"; a name
    // without "::" sets neither id.
    int referencePrefixIndex = pinboardVisualizationName.indexOf("::");
    if (referencePrefixIndex != -1)
    {
      // there's an answer sheet and possibly visualization reference
      answerSheetReferenceId = pinboardVisualizationName.substring(0, referencePrefixIndex);
      answerVisualizationReferenceId = pinboardVisualizationName.substring(referencePrefixIndex + "::".length());
      
      // get rid of any extra information the pinboard visualization name might
      // have in addition to the answer sheet and visualization ID's
      int spaceIndex = answerVisualizationReferenceId.indexOf(" ");
      if (spaceIndex != -1)
        answerVisualizationReferenceId = answerVisualizationReferenceId.substring(0, spaceIndex);
    }
    
    // Ids with no imported page or chart are ignored without error.
    if (answerSheetReferenceId != null)
    {
      MIRReportPage answerSheet = this.answerSheetsById.get(answerSheetReferenceId);
      if (answerSheet != null)
        MIRReportingLib.addReferencedReportItem(sheetReport, answerSheet);
    }
    
    if (answerVisualizationReferenceId != null)
    {
      MIRReportChart answerVisualization = this.answerVisualizationsById.get(answerVisualizationReferenceId);
      if (answerVisualization != null)
        MIRReportingLib.addReferencedReportItem(sheetReport, answerVisualization);
    }

    // The same page may also have been linked above through the name prefix; both routes call
    // addReferencedReportItem.
    for (QuestionAnswerSheet referencedSheet : visualization.getAnswerSheets())
    {
      MIRReportPage answerSheet = this.answerSheetsById.get(referencedSheet.getId());
      if (answerSheet != null)
        MIRReportingLib.addReferencedReportItem(sheetReport, answerSheet);
    }
  }

  /**
   * For each worksheet column, its source columns become sources of the feature map whose
   * destination is that column's attribute, which importWorksheet registered for every column.
   */
  private void importWorksheetDependencies(MIRStoreModel model, LogicalTable worksheet, MIRClassifier reportWorksheet)
  {
    for (LogicalColumn column : worksheet.getColumns())
    {
      MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(this.reportWorksheetColumnsById.get(column.getId()), true);
      for (LogicalColumn sourceColumn : column.getSourceColumns())
      {
        MIRFeature importedSourceFeature = importAnswerReferencedColumn(model, sourceColumn);
        if (importedSourceFeature != null)
          MIRBridgeLib.addSourceFeature(featureMap, importedSourceFeature);
      }
    }
  }
  
  /**
   * Creates the business model connection and its classifier on first use, both named by
   * Util.BUSINESS_DATA_MODEL_NAME, then one feature per column id with the column id as external
   * id.
   */
  private MIRConnectionFeature createConnectionFeature(MIRStoreModel model, LogicalColumn column)
  {
    MIRConnectionFeature result = this.businessModelColumnsById.get(column.getId());
    if (result == null)
    {
      MIRStoreConnection storeConnection = model.getStoreConnection(Util.BUSINESS_DATA_MODEL_NAME);
      if (storeConnection == null)
      {
        storeConnection = new MIRStoreConnection();
        storeConnection.setName(Util.BUSINESS_DATA_MODEL_NAME);
        storeConnection.setStoreType((byte)1);
        model.addStoreConnection(storeConnection);
      }
      
      MIRConnectionClassifier connectionClassifier = storeConnection.getConnectionClassifier(Util.BUSINESS_DATA_MODEL_NAME);
      if (connectionClassifier == null)
      {
        connectionClassifier = new MIRConnectionClassifier();
        connectionClassifier.setName(Util.BUSINESS_DATA_MODEL_NAME);
        storeConnection.addConnectionClassifier(connectionClassifier);
      }
      
      result = new MIRConnectionFeature();
      result.setName(column.getName());
      result.setExternalId(column.getId());
      connectionClassifier.addFeatureUniqueName(result);
      // Set after adding, so features are numbered from 1 in creation order.
      result.setPosition((short)connectionClassifier.getFeatureCount());
      
      this.businessModelColumnsById.put(column.getId(), result);
    }
    
    return result;
  }
}
