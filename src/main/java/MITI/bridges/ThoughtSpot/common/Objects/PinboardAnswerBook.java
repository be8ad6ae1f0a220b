/*
 * Models a pinboard book that, once getDependencies runs, links to its context question books and
 * to its pinboard sheets. From there the links continue through sheets, visualizations and
 * question sheets.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

import org.json.simple.JSONObject;

public class PinboardAnswerBook extends BaseObject {

    /**
     * Both lists stay null until getDependencies runs, and the getters return them unchanged.
     */
    private List<QuestionAnswerBook> questionAnswerBooks;
    private List<PinboardAnswerSheet> pinboardAnswerSheets;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        this.questionAnswerBooks = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("pinboard_book_to_context_book"),
                objectCache, QuestionAnswerBook.class);
        this.pinboardAnswerSheets = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("pinboard_book_to_sheet"),
                objectCache, PinboardAnswerSheet.class);
    }

    /**
     * Declares MIRException even though it only returns the field, so callers must still handle
     * that exception.
     */
    public List<QuestionAnswerBook> getQuestionAnswerBooks() throws MIRException {
        return this.questionAnswerBooks;
    }

    public List<PinboardAnswerSheet> getPinboardAnswerSheets() throws MIRException {
        return pinboardAnswerSheets;
    }
}
