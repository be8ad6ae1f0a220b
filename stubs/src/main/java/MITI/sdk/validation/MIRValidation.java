// Stand-in for the host's model validation: checks that the model's objects are linked
// consistently (each owned object is linked from its owner, and each link target is a model object).
package MITI.sdk.validation;

import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MIRValidation
{
	public static boolean validate(MIRModel model, MIRValidationLevel.Enum level)
	{
		if (model == null)
			return false;
		if (level == MIRValidationLevel.NONE)
			return true;
		Set<MIRObject> seen = new HashSet<>();
		Deque<MIRObject> todo = new ArrayDeque<>();
		todo.add(model);
		while (!todo.isEmpty()) {
			MIRObject o = todo.poll();
			if (!seen.add(o))
				continue;
			if (o != model && o.getParent() != null && o.getParent().getRootModel() == model
					&& !o.getParent().getOwnedObjects().contains(o))
				return false;
			for (List<MIRObject> list : o.getLinkMap().values())
				for (MIRObject target : list) {
					if (target == null)
						return false;
					if (target.getRootModel() == model || target.getRootModel() == null)
						todo.add(target);
				}
		}
		return true;
	}
}
