/*
 * Holds the shared timing settings of one animation time node as a keyed element. Nested elements
 * live as child nodes: the start and end condition lists, end sync, iterate data, and the child
 * and sub node lists. Scalar settings live as attribute values. Each item is keyed by one of the
 * string constants below, and each getter reads its key from the inherited store and casts it to a
 * fixed type while the matching setter writes the same key. The constructor draws an id from a
 * static counter, so every new instance already carries an id.
 */
package com.tf.show.doc.anim;

/**
 * Represents an element in the CT_TLCommonTimeNodeData complex type.
 */
public class CTTLCommonTimeNodeData extends DocElement {

	/**
	 * Each constant is the element or attribute name used as the lookup key; its annotation names
	 * the same class the matching getter casts the stored value to, so changing one without the
	 * other makes the getter throw ClassCastException.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String START_CONDITION_LIST = "stCondLst";
	
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String END_CONDITION_LIST = "endCondLst";
	
	/**
	 * Unlike the two condition lists, end sync holds a single condition, so its getter casts to
	 * CTTLTimeCondition rather than to the list type.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeCondition")
	private static final String END_SYNC = "endSync";
	
	@Information("com.tf.show.doc.anim.CTTLIterateData")
	private static final String ITERATE = "iterate";
	
	/**
	 * Child and sub node lists share a value type but use different keys, so each setter replaces
	 * only its own list.
	 */
	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	private static final String CHILD_TIME_NODE_LIST = "childTnLst";
	
	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	private static final String SUB_TIME_NODE_LIST = "subTnLst";
	//---------------------------------------------------------------------------------
	// Attributes
	//---------------------------------------------------------------------------------
	@Information("java.lang.Long")
	private static final String ID = "id";
	
	/**
	 * Preset id and subtype are plain Integer values while preset class has its own type; the
	 * three are stored independently and nothing here checks that they agree.
	 */
	@Information("java.lang.Integer")
	private static final String PRESET_ID = "presetID";
	
	@Information("com.tf.show.doc.anim.STTLTimeNodePresetClassType")
	private static final String PRESET_CLASS = "presetClass";
	
	@Information("java.lang.Integer")
	private static final String PRESET_SUBTYPE = "presetSubtype";
	
	/**
	 * Duration, repeat count and repeat duration share the AnimTime type, so a count is stored in
	 * the same type as a length of time.
	 */
	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String DURATION = "dur";
	
	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String REPEAT_COUNT = "repeatCount";
	
	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String REPEAT_DURATION = "repeatDur";
	
	/**
	 * Speed, acceleration and deceleration are all AnimPercentage values; no range check happens
	 * here, so any limits depend on that type or on the caller.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String SPEED = "spd";
	
	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String ACCELERATION = "accel";
	
	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String DECELERATION = "decel";
	
	@Information("java.lang.Boolean")
	private static final String AUTO_REVERSE = "autoRev";
	
	@Information("com.tf.show.doc.anim.STTLTimeNodeRestartType")
	private static final String RESTART = "restart";
	
	@Information("com.tf.show.doc.anim.STTLTimeNodeFillType")
	private static final String FILL = "fill";
	
	@Information("com.tf.show.doc.anim.STTLTimeNodeSyncType")
	private static final String SYNC_BEHAVIOR = "syncBehavior";
	
	@Information("java.lang.String")
	private static final String TIME_FILTER = "tmFilter";
	
	@Information("java.lang.String")
	private static final String EVENT_FILTER = "evtFilter";
	
	@Information("java.lang.Boolean")
	private static final String DISPLAY = "display";
	
	@Information("com.tf.show.doc.anim.STTLTimeNodeMasterRelation")
	private static final String MASTER_RELATION = "masterRel";
	
	@Information("java.lang.Integer")
	private static final String BUILD_LEVEL = "bldLvl";
	
	/**
	 * Group id is a Long like the id attribute, but the automatic counter never sets it.
	 */
	@Information("java.lang.Long")
	private static final String GROUP_ID = "grpId";
	
	@Information("java.lang.Boolean")
	private static final String AFTER_EFFECT = "afterEffect";
	
	@Information("com.tf.show.doc.anim.STTLTimeNodeType")
	private static final String NODE_TYPE = "nodeType";
	
	@Information("java.lang.Boolean")
	private static final String NODE_PLACEHOLDER = "nodePh";
	
	//---------------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------------
	private static long ctnId = 0;
	
	/**
	 * The static counter is shared by every instance in the running program, and the pre-increment
	 * gives the first node id 1, the second 2 and so on; the long result is boxed to Long for
	 * setID.
	 */
	public CTTLCommonTimeNodeData(String name) {
		super(name);
		// Because the id is set here, a later setID call, for example with a value read from a
		// file, overwrites it, while the counter still advances on every construction.
		setID(++ctnId);
	}

	//---------------------------------------------------------------------------------
	// Children setters/getters
	//---------------------------------------------------------------------------------
	public CTTLTimeConditionList getStartConditionList() {
		// The cast assumes the value under this key is a CTTLTimeConditionList; a value of another
		// class stored under the same key makes it throw ClassCastException.
		return (CTTLTimeConditionList)getChildNode(START_CONDITION_LIST);
	}
	
	public void setStartConditionList(CTTLTimeConditionList startConditionList) {
		// Stores the list under the start key; the end list uses a different key, so setting one
		// leaves the other untouched.
		setChildNode(START_CONDITION_LIST, startConditionList);
	}
	
	public CTTLTimeConditionList getEndConditionList() {
		return (CTTLTimeConditionList)getChildNode(END_CONDITION_LIST);
	}
	
	public void setEndConditionList(CTTLTimeConditionList endConditionList) {
		setChildNode(END_CONDITION_LIST, endConditionList);
	}
	
	public CTTLTimeCondition getEndSync() {
		return (CTTLTimeCondition)getChildNode(END_SYNC);
	}
	
	public void setEndSync(CTTLTimeCondition endSync) {
		setChildNode(END_SYNC, endSync);
	}
	
	public CTTLIterateData getIterate() {
		return (CTTLIterateData)getChildNode(ITERATE);
	}
	
	public void setIterate(CTTLIterateData iterate) {
		setChildNode(ITERATE, iterate);
	}
	
	public CTTimeNodeList getChildTimeNodeList() {
		return (CTTimeNodeList)getChildNode(CHILD_TIME_NODE_LIST);
	}
	
	public void setChildTimeNodeList(CTTimeNodeList childTimeNodeList) {
		setChildNode(CHILD_TIME_NODE_LIST, childTimeNodeList);
	}
	
	public CTTimeNodeList getSubTimeNodeList() {
		return (CTTimeNodeList)getChildNode(SUB_TIME_NODE_LIST);
	}
	
	public void setSubTimeNodeList(CTTimeNodeList subTimeNodeList) {
		setChildNode(SUB_TIME_NODE_LIST, subTimeNodeList);
	}
	
	//---------------------------------------------------------------------------------
	// Attribute setters/getters
	//---------------------------------------------------------------------------------
	public Long getID() {
		// Returns the value under the id key, which after construction is the counter value unless
		// setID replaced it.
		return (Long)getAttributeValue(ID);
	}
	
	public void setID(Long id) {
		setAttributeValue(ID, id);
	}
	
	public Integer getPresetID() {
		return (Integer)getAttributeValue(PRESET_ID);
	}
	
	public void setPresetID(Integer presetID) {
		setAttributeValue(PRESET_ID, presetID);
	}
	
	/**
	 * Enumerated attributes such as preset class, restart, fill, sync behavior, master relation
	 * and node type are stored as their own types, not as strings, so their getters return those
	 * objects with no parsing.
	 */
	public STTLTimeNodePresetClassType getPresetClass() {
		return (STTLTimeNodePresetClassType)getAttributeValue(PRESET_CLASS);
	}
	
	public void setPresetClass(STTLTimeNodePresetClassType presetClass) {
		setAttributeValue(PRESET_CLASS, presetClass);
	}
	
	public Integer getPresetSubtype() {
		return (Integer)getAttributeValue(PRESET_SUBTYPE);
	}
	
	public void setPresetSubtype(Integer presetSubtype) {
		setAttributeValue(PRESET_SUBTYPE, presetSubtype);
	}
	
	public AnimTime getDuration() {
		return (AnimTime)getAttributeValue(DURATION);
	}
	
	public void setDuration(AnimTime duration) {
		setAttributeValue(DURATION, duration);
	}
	
	public AnimTime getRepeatCount() {
		return (AnimTime)getAttributeValue(REPEAT_COUNT);
	}
	
	public void setRepeatCount(AnimTime repeatCount) {
		setAttributeValue(REPEAT_COUNT, repeatCount);
	}
	
	public AnimTime getRepeatDuration() {
		return (AnimTime)getAttributeValue(REPEAT_DURATION);
	}
	
	public void setRepeatDuration(AnimTime repeatDuration) {
		setAttributeValue(REPEAT_DURATION, repeatDuration);
	}
	
	public AnimPercentage getSpeed() {
		return (AnimPercentage)getAttributeValue(SPEED);
	}
	
	public void setSpeed(AnimPercentage speed) {
		setAttributeValue(SPEED, speed);
	}
	
	public AnimPercentage getAcceleration() {
		return (AnimPercentage)getAttributeValue(ACCELERATION);
	}
	
	public void setAcceleration(AnimPercentage acceleration) {
		setAttributeValue(ACCELERATION, acceleration);
	}
	
	public AnimPercentage getDeceleration() {
		return (AnimPercentage)getAttributeValue(DECELERATION);
	}
	
	public void setDeceleration(AnimPercentage deceleration) {
		setAttributeValue(DECELERATION, deceleration);
	}
	
	/**
	 * The getter returns a boxed Boolean cast from the stored value, so unboxing it straight into
	 * a boolean throws NullPointerException whenever that value is null.
	 */
	public Boolean getAutoReverse() {
		return (Boolean)getAttributeValue(AUTO_REVERSE);
	}
	
	public void setAutoReverse(Boolean autoReverse) {
		setAttributeValue(AUTO_REVERSE, autoReverse);
	}
	
	public STTLTimeNodeRestartType getRestart() {
		return (STTLTimeNodeRestartType)getAttributeValue(RESTART);
	}
	
	public void setRestart(STTLTimeNodeRestartType restart) {
		setAttributeValue(RESTART, restart);
	}
	
	public STTLTimeNodeFillType getFill() {
		return (STTLTimeNodeFillType)getAttributeValue(FILL);
	}
	
	public void setFill(STTLTimeNodeFillType fill) {
		setAttributeValue(FILL, fill);
	}
	
	public STTLTimeNodeSyncType getSyncBehavior() {
		return (STTLTimeNodeSyncType)getAttributeValue(SYNC_BEHAVIOR);
	}
	
	public void setSyncBehavior(STTLTimeNodeSyncType syncBehavior) {
		setAttributeValue(SYNC_BEHAVIOR, syncBehavior);
	}
	
	public String getTimeFilter() {
		return (String)getAttributeValue(TIME_FILTER);
	}
	
	public void setTimeFilter(String timeFilter) {
		setAttributeValue(TIME_FILTER, timeFilter);
	}
	
	public String getEventFilter() {
		return (String)getAttributeValue(EVENT_FILTER);
	}
	
	public void setEventFilter(String eventFilter) {
		setAttributeValue(EVENT_FILTER, eventFilter);
	}
	
	public Boolean getDisplay() {
		return (Boolean)getAttributeValue(DISPLAY);
	}
	
	public void setDisplay(Boolean display) {
		setAttributeValue(DISPLAY, display);
	}
	
	public STTLTimeNodeMasterRelation getMasterRelation() {
		return (STTLTimeNodeMasterRelation)getAttributeValue(MASTER_RELATION);
	}
	
	public void setMasterRelation(STTLTimeNodeMasterRelation masterRelation) {
		setAttributeValue(MASTER_RELATION, masterRelation);
	}
	
	public Integer getBuildLevel() {
		return (Integer)getAttributeValue(BUILD_LEVEL);
	}
	
	public void setBuildLevel(Integer buildLevel) {
		setAttributeValue(BUILD_LEVEL, buildLevel);
	}
	
	public Long getGroupID() {
		return (Long)getAttributeValue(GROUP_ID);
	}
	
	public void setGroupID(Long groupID) {
		setAttributeValue(GROUP_ID, groupID);
	}
	
	public Boolean getAfterEffect() {
		return (Boolean)getAttributeValue(AFTER_EFFECT);
	}
	
	public void setAfterEffect(Boolean afterEffect) {
		setAttributeValue(AFTER_EFFECT, afterEffect);
	}
	
	public STTLTimeNodeType getNodeType() {
		return (STTLTimeNodeType)getAttributeValue(NODE_TYPE);
	}
	
	public void setNodeType(STTLTimeNodeType nodeType) {
		setAttributeValue(NODE_TYPE, nodeType);
	}
	
	public Boolean getNodePlaceholder() {
		return (Boolean)getAttributeValue(NODE_PLACEHOLDER);
	}
	
	public void setNodePlaceholder(Boolean nodePlaceholder) {
		// As with every setter here, the value is written straight to the attribute store with no
		// check.
		setAttributeValue(NODE_PLACEHOLDER, nodePlaceholder);
	}
}
