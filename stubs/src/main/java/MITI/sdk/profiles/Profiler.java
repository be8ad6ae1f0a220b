// Stand-in for the host's profiler: walks a model in memory and reports its objects as profiled
// objects joined by aggregation links (owner to owned, from null to the root), reference links
// (each non-owning link once) and lineage links (feature and classifier map sources to their
// destination).
package MITI.sdk.profiles;

import MITI.MIRException;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.server.services.common.mir.ProfiledObjectDefinition;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class Profiler
{
	private final MIRModel model;
	private final MIRMixCache cache;
	private final Map<String, MIRObject> objects = new HashMap<>();
	private MIRProfile rootProfile;
	private ProfilerOptions options = new ProfilerOptions();

	protected Profiler(MIRModel model, MIRMixCache cache)
	{
		this.model = model;
		this.cache = cache;
		MIRMetadataOrigin origin = model.getMetadataOrigin();
		rootProfile = ProfilerFactory.getProfile(origin == null ? 0 : origin.getProfileId());
	}

	public MIRMixCache getCache() { return cache; }

	public void setOptions(ProfilerOptions options) { this.options = options; }

	public void setRootProfile(Integer profileId)
	{
		if (profileId != null)
			rootProfile = ProfilerFactory.getProfile(profileId);
	}

	public MIRProfile getRootProfile() { return rootProfile; }

	public ProfiledObject getRootObject() { return profiled(model); }

	public MIRObject getMIRObject(ProfiledObjectDefinition definition) { return objects.get(key(definition.getModelId(), definition.getObjectId())); }

	public MIRProfileEntity getProfileEntity(ProfiledObject object) { return rootProfile.getProfileEntity(object.getObjectDefinition().getObjectType()); }

	public String getNativeId(ProfiledObject object)
	{
		MIRObject o = getMIRObject(object.getObjectDefinition());
		Object id = o == null ? null : o.getProperties().get("NativeId");
		return id == null ? "" : id.toString();
	}

	/** The object's properties, Name first. */
	public ProfiledAttribute[] getAttributes(ProfiledObject object)
	{
		MIRObject o = getMIRObject(object.getObjectDefinition());
		if (o == null)
			return null;
		List<ProfiledAttribute> list = new ArrayList<>();
		list.add(new ProfiledAttribute("Name", new MIRProfilePath("@Name"), o.getName()));
		for (Map.Entry<String, Object> p : new TreeMap<>(o.getProperties()).entrySet())
			if (!p.getKey().equals("Name"))
				list.add(new ProfiledAttribute(p.getKey(), new MIRProfilePath("@" + p.getKey()), String.valueOf(p.getValue())));
		return list.toArray(new ProfiledAttribute[0]);
	}

	/** The MD5 of the properties of the object and of what it owns. */
	public String getChecksum(ProfiledObject object)
	{
		MIRObject o = getMIRObject(object.getObjectDefinition());
		if (o == null)
			return "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			digest(md5, o);
			StringBuilder sb = new StringBuilder();
			for (byte b : md5.digest())
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The objects from root down to object's owner. */
	public ProfiledObject[] getObjectPath(ProfiledObject object, ProfiledObject root)
	{
		MIRObject o = getMIRObject(object.getObjectDefinition());
		MIRObject top = getMIRObject(root.getObjectDefinition());
		List<ProfiledObject> path = new ArrayList<>();
		for (MIRObject p = o == null ? null : o.getParent(); p != null; p = p == top ? null : p.getParent())
			path.add(profiled(p));
		Collections.reverse(path);
		return path.toArray(new ProfiledObject[0]);
	}

	/** The links of the walk from the object: its aggregation links depth first, then the references and the lineage. */
	public Iterator<ProfileLink> createIterator(ProfiledObject start)
	{
		MIRObject root = getMIRObject(start.getObjectDefinition());
		if (root == null)
			return null;
		List<ProfileLink> aggregations = new ArrayList<>(), others = new ArrayList<>();
		List<MIRObject> walked = new ArrayList<>();
		aggregations.add(new AggregationProfileLink(null, profiled(root), null));
		walk(root, aggregations, walked);
		Set<MIRObject> inWalk = new HashSet<>(walked);
		Set<String> seen = new HashSet<>();
		for (MIRObject o : walked)
			for (Map.Entry<String, List<MIRObject>> l : o.getLinkMap().entrySet())
				for (MIRObject t : l.getValue())
					if (t.getParent() != o && o.getParent() != t && inWalk.contains(t) && seen.add(Math.min(o.getId(), t.getId()) + ":" + Math.max(o.getId(), t.getId())))
						others.add(new ReferenceProfileLink(profiled(o), profiled(t), link(o, l.getKey())));
		for (MIRObject o : walked) {
			if (o instanceof MIRFeatureMap) {
				MIRFeatureMap fm = (MIRFeatureMap) o;
				for (MIRObject s : fm.getSourceFeatures())
					if (fm.getDestinationFeature() != null)
						others.add(new LineageProfileLink(profiled(s), profiled(fm.getDestinationFeature()), null, transformation(fm.getClassifierMap())));
			} else if (o instanceof MIRClassifierMap) {
				MIRClassifierMap cm = (MIRClassifierMap) o;
				for (MIRObject s : cm.getSourceClassifiers())
					if (cm.getDestinationClassifier() != null)
						others.add(new LineageProfileLink(profiled(s), profiled(cm.getDestinationClassifier()), null, transformation(cm)));
			}
		}
		aggregations.addAll(others);
		return aggregations.iterator();
	}

	/** Hands each link of the walk from the object to the processor. */
	public void iterate(ProfiledObject start, ProfileLinkProcessor processor) throws MIRException
	{
		Iterator<ProfileLink> it = createIterator(start);
		while (it != null && it.hasNext())
			processor.process(it.next());
	}

	private void walk(MIRObject o, List<ProfileLink> links, List<MIRObject> walked)
	{
		walked.add(o);
		for (Map.Entry<String, List<MIRObject>> l : o.getLinkMap().entrySet())
			for (MIRObject child : l.getValue())
				if (child.getParent() == o && !walked.contains(child) && !skipped(child)) {
					links.add(new AggregationProfileLink(profiled(o), profiled(child), link(o, l.getKey())));
					walk(child, links, walked);
				}
	}

	private boolean skipped(MIRObject o) { return options.getSkipOverOlapModels() && o instanceof MIRStoreModel && ((MIRStoreModel) o).getStoreType() == 1; }

	private MIRProfileLink link(MIRObject o, String role)
	{
		MIRProfileEntity e = rootProfile.getProfileEntity(o.getElementType());
		return e == null ? null : e.getProfileLink(role);
	}

	private ProfiledObject transformation(MIRClassifierMap map) { return map == null || map.getTransformation() == null ? null : profiled(map.getTransformation()); }

	/** The profiled object of a model object, which the profiler then finds by its definition. */
	protected ProfiledObject profiled(MIRObject o)
	{
		MIRObject root = o instanceof MIRModel ? o : o.getRootModel();
		int modelId = (int) (root == null ? model : root).getId();
		objects.put(key(modelId, o.getId()), o);
		MIRProfileEntity e = rootProfile.getProfileEntity(o.getElementType());
		return new ProfiledObject(new ProfiledObjectDefinition(modelId, o.getId(), o.getElementType(), o.getName(), null), e == null ? o.getClass().getSimpleName() : e.getName());
	}

	private static String key(int modelId, long objectId) { return modelId + ":" + objectId; }

	private static void digest(MessageDigest md5, MIRObject o)
	{
		md5.update(o.getClass().getSimpleName().getBytes(StandardCharsets.UTF_8));
		for (Map.Entry<String, Object> p : new TreeMap<>(o.getProperties()).entrySet())
			md5.update((p.getKey() + "=" + p.getValue() + ";").getBytes(StandardCharsets.UTF_8));
		for (MIRObject child : o.getOwnedObjects())
			digest(md5, child);
	}
}
