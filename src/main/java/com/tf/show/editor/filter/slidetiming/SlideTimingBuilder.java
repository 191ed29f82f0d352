/*
 * Turns a flat list of animations into the nested timing tree and build list that a slide stores.
 * buildTimeNodeList nests a root par, a main sequence, one click par per click group, a step par
 * inside each click par and one effect par per animation; each effect holds a set that shows or
 * hides its shape. buildBuildList gathers the distinct shape ids. Both methods read the same list
 * and build fresh nodes on each call, so they can be called in either order.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocTextNode;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.ShowTimeNode;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the timing tree of a slide from its list of animations: the main sequence of click
 * groups, each effect showing or hiding its shape; and the build list of the shapes they animate.
 */
public class SlideTimingBuilder {

	private final List<AnimationInfo> infos;

	/**
	 * @param shapeOrder the animations' shapes in the order the slide holds them; the build list
	 *        names the animated shapes in that order
	 */
	private final List<?> shapeOrder;

	public SlideTimingBuilder(Slide slide, List<AnimationInfo> infos, List<?> shapeOrder) {
		this.infos = infos;
		this.shapeOrder = shapeOrder;
	}

	/**
	 * A null delay becomes an indefinite start, which every par built with a null delay gets; all
	 * other callers pass 0 so the node starts at once.
	 */
	private static CTTLTimeConditionList conditions(String name, Long delay, String event) {
		CTTLTimeConditionList list = new CTTLTimeConditionList(name);
		CTTLTimeCondition cond = new CTTLTimeCondition("cond");
		cond.setDelay(delay == null ? AnimTime.INDEFINITE : new AnimTime(delay.longValue()));
		cond.setAttributeValue("evt", event);
		list.add(cond);
		return list;
	}

	/**
	 * Fills the given cTn in place with hold fill, a single start condition and an empty child
	 * list, then wraps it in a new par node.
	 */
	private static ShowTimeNode par(CTTLCommonTimeNodeData cTn, Long delay) {
		ShowTimeNode par = new ShowTimeNode("par");
		cTn.setFill(STTLTimeNodeFillType.hold);
		cTn.setStartConditionList(conditions("stCondLst", delay, null));
		cTn.setChildTimeNodeList(new CTTimeNodeList("childTnLst"));
		par.setTimeNodeData(cTn);
		return par;
	}

	/** The p:set that makes the shape visible or hidden at the start of the effect. */
	private static ShowTimeNode visibility(long shapeId, boolean visible) {
		ShowTimeNode set = new ShowTimeNode("set");
		DocElement behavior = new DocElement("cBhvr");
		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		// The set lasts one time unit from the start of the effect and holds its value afterwards.
		cTn.setDuration(new AnimTime(1));
		cTn.setFill(STTLTimeNodeFillType.hold);
		cTn.setStartConditionList(conditions("stCondLst", Long.valueOf(0), null));
		behavior.addChildNode(cTn);
		DocElement target = new DocElement("tgtEl");
		DocElement spTgt = new DocElement("spTgt");
		// spid carries the animation's shape id as decimal text, the same key the build list uses.
		spTgt.setAttributeValue("spid", Long.toString(shapeId));
		target.addChildNode(spTgt);
		behavior.addChildNode(target);
		DocElement names = new DocElement("attrNameLst");
		DocElement attrName = new DocElement("attrName");
		attrName.addChildNode(new DocTextNode("style.visibility"));
		names.addChildNode(attrName);
		behavior.addChildNode(names);
		set.addChildNode(behavior);
		DocElement to = new DocElement("to");
		DocElement value = new DocElement("strVal");
		value.setAttributeValue("val", visible ? "visible" : "hidden");
		to.addChildNode(value);
		set.addChildNode(to);
		return set;
	}

	/** The p:tnLst of the animations, null for none. */
	public CTTimeNodeList buildTimeNodeList() {
		// A null or empty list gives no tree at all, not an empty main sequence.
		if (infos == null || infos.isEmpty()) {
			return null;
		}
		CTTLCommonTimeNodeData rootData = new CTTLCommonTimeNodeData("cTn");
		rootData.setDuration(AnimTime.INDEFINITE);
		rootData.setRestart(STTLTimeNodeRestartType.never);
		rootData.setNodeType(STTLTimeNodeType.tmRoot);
		CTTimeNodeList rootChildren = new CTTimeNodeList("childTnLst");
		rootData.setChildTimeNodeList(rootChildren);
		ShowTimeNode root = new ShowTimeNode("par");
		root.setTimeNodeData(rootData);

		CTTLCommonTimeNodeData seqData = new CTTLCommonTimeNodeData("cTn");
		seqData.setDuration(AnimTime.INDEFINITE);
		seqData.setNodeType(STTLTimeNodeType.mainSeq);
		CTTimeNodeList clicks = new CTTimeNodeList("childTnLst");
		seqData.setChildTimeNodeList(clicks);
		ShowTimeNode seq = new ShowTimeNode("seq");
		seq.setAttributeValue("concurrent", Boolean.TRUE);
		seq.setAttributeValue("nextAc", "seek");
		seq.setTimeNodeData(seqData);
		// The previous and next conditions let the sequence step back and forward on the onPrev
		// and onNext events.
		seq.addChildNode(conditions("prevCondLst", Long.valueOf(0), "onPrev"));
		seq.addChildNode(conditions("nextCondLst", Long.valueOf(0), "onNext"));
		rootChildren.add(seq);

		// group is the child list of the current step par; null means no group has been opened
		// yet.
		CTTimeNodeList group = null;
		for (AnimationInfo info : infos) {
			// The first animation always opens a group, whatever its trigger. Later animations
			// open a new group only when they are OnClick; otherwise they join the previous group.
			// For triggers OnClick, WithPrevious, OnClick the result is two click pars, the first
			// holding two effects.
			if (group == null || info.getNodeType() == AnimationInfoNodeType.OnClick) {
				ShowTimeNode click = par(new CTTLCommonTimeNodeData("cTn"), null);
				clicks.add(click);
				ShowTimeNode step = par(new CTTLCommonTimeNodeData("cTn"), Long.valueOf(0));
				click.getTimeNodeData().getChildTimeNodeList().add(step);
				group = step.getTimeNodeData().getChildTimeNodeList();
			}
			CTTLCommonTimeNodeData effectData = new CTTLCommonTimeNodeData("cTn");
			effectData.setPresetID(Integer.valueOf(info.getPresetID()));
			effectData.setPresetClass(STTLTimeNodePresetClassType.valueOf(info.getEffectType().presetClass));
			effectData.setNodeType(STTLTimeNodeType.valueOf(info.getNodeType().nodeType));
			// Every effect gets group id 0, matching the grpId "0" that the build list writes.
			effectData.setGroupID(Long.valueOf(0));
			ShowTimeNode effect = par(effectData, Long.valueOf(0));
			// Only Exit hides its shape; every other class, Emphasis and MotionPath included,
			// makes it visible.
			boolean visible = info.getEffectType() != AnimationEffectType.Exit;
			effect.getTimeNodeData().getChildTimeNodeList().add(visibility(info.getShapeID(), visible));
			group.add(effect);
		}
		CTTimeNodeList list = new CTTimeNodeList("tnLst");
		list.add(root);
		return list;
	}

	/** The p:bldLst naming each animated shape once, null for none. */
	public CTBuildList buildBuildList() {
		if (infos == null || infos.isEmpty()) {
			return null;
		}
		// A LinkedHashSet drops repeats and keeps first-seen order: shape-order ids 7, 3 with
		// animation ids 3, 9, 3 give bldP entries 7, 3, 9.
		Set<Long> ids = new LinkedHashSet<Long>();
		if (shapeOrder != null) {
			for (Object shape : shapeOrder) {
				// Entries that are not an IShape are skipped.
				if (shape instanceof com.tf.drawing.IShape) {
					ids.add(Long.valueOf(((com.tf.drawing.IShape) shape).getShapeID()));
				}
			}
		}
		for (AnimationInfo info : infos) {
			ids.add(Long.valueOf(info.getShapeID()));
		}
		CTBuildList list = new CTBuildList("bldLst");
		for (Long id : ids) {
			DocElement build = new DocElement("bldP");
			build.setAttributeValue("spid", id.toString());
			build.setAttributeValue("grpId", "0");
			list.add(build);
		}
		return list;
	}
}
