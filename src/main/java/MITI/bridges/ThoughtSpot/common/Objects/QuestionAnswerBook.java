/*
 * Models a question book that, after getDependencies runs, holds the question sheets found under
 * "answer_book_to_sheet". PinboardAnswerBook reaches books of this kind through
 * "pinboard_book_to_context_book".
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

import org.json.simple.JSONObject;

public class QuestionAnswerBook extends BaseObject {

    /**
     * Stays null until getDependencies runs, because parse leaves it untouched.
     */
    private List<QuestionAnswerSheet> questionAnswerSheets;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        this.questionAnswerSheets = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("answer_book_to_sheet"),
                objectCache, QuestionAnswerSheet.class);
    }

    public List<QuestionAnswerSheet> getQuestionAnswerSheets() {
        return questionAnswerSheets;
    }
}
