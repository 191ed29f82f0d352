/*
 * Walks a slide's stored timing tree depth first and flattens it back into animation records, one
 * per effect node in document order, plus one record per build-list entry. The constructor does
 * all the work, so the public lists are complete once it returns. They stay empty when the timing
 * or its element is null.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocNode;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.ShowTimeNode;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSpeed;
import com.tf.show.editor.filter.slidetiming.type.Entrance;
import com.tf.show.editor.filter.slidetiming.type.Exit;

import java.util.LinkedList;

/**
 * The animations of a slide as a list, in the order they play, read from its timing tree: each
 * effect node (a time node with a preset class) gives one AnimationInfo; each p:bldP a BuildInfo.
 */
public class SlideTimingReader {

	public final LinkedList<AnimationInfo> animationInfos = new LinkedList<AnimationInfo>();
	public final LinkedList<BuildInfo> buildInfos = new LinkedList<BuildInfo>();

	public SlideTimingReader(SlideTiming timing, Slide slide) {
		if (timing == null || timing.element == null) {
			return;
		}
		collect(timing.getTimeNodeList());
		if (timing.getBuildList() != null) {
			for (int i = 0; i < timing.getBuildList().size(); i++) {
				// Each entry is cast to DocElement, so any other kind of node in the build list
				// throws ClassCastException.
				DocElement b = (DocElement) timing.getBuildList().get(i);
				buildInfos.add(new BuildInfo(number(b.getAttributeValue("spid")), number(b.getAttributeValue("grpId")),
					(String) b.getAttributeValue("build")));
			}
		}
	}

	private static long number(Object value) {
		// Numbers are taken as they are and null counts as 0. Anything else goes through
		// Long.parseLong on its text, which throws NumberFormatException for non-numeric text.
		return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
	}

	private void collect(DocNode node) {
		// Text nodes and null, including a missing time node list, end the walk here.
		if (!(node instanceof DocElement)) {
			return;
		}
		if (node instanceof ShowTimeNode) {
			CTTLCommonTimeNodeData cTn = ((ShowTimeNode) node).getTimeNodeData();
			STTLTimeNodePresetClassType presetClass = cTn == null ? null : cTn.getPresetClass();
			if (presetClass != null) {
				animationInfos.add(toInfo((ShowTimeNode) node, cTn, presetClass));
				// Returning here keeps nodes nested inside an effect from being read as further
				// effects.
				return;
			}
		}
		DocElement e = (DocElement) node;
		for (int i = 0; i < e.getChildCount(); i++) {
			collect(e.getChildNode(i));
		}
	}

	private static AnimationInfo toInfo(ShowTimeNode node, CTTLCommonTimeNodeData cTn, STTLTimeNodePresetClassType presetClass) {
		// An unknown preset class gives a null type.
		AnimationEffectType type = AnimationEffectType.fromPresetClass(presetClass.name());
		int preset = cTn.getPresetID() == null ? 0 : cTn.getPresetID().intValue();
		String name = null;
		// Only entrance and exit presets with a known id get a name; emphasis, path and media
		// effects stay unnamed.
		if (type == AnimationEffectType.Entrance && Entrance.fromPresetID(preset) != null) {
			name = Entrance.fromPresetID(preset).name;
		} else if (type == AnimationEffectType.Exit && Exit.fromPresetID(preset) != null) {
			name = Exit.fromPresetID(preset).name;
		}
		AnimationInfo info = new AnimationInfo(type, name);
		info.setPresetID(preset);
		STTLTimeNodeType nodeType = cTn.getNodeType();
		// A missing node type is passed on as the empty string.
		info.setNodeType(AnimationInfoNodeType.fromNodeType(nodeType == null ? "" : nodeType.name()));
		// The first shape target found depth first decides the shape; without one, the shape id
		// stays 0.
		DocElement target = find(node, "spTgt");
		if (target != null) {
			info.setShapeID(number(target.getAttributeValue("spid")));
		}
		info.setSpeed(AnimationInfoSpeed.fromMillis(longest(node)));
		return info;
	}

	/** The first element of that name under the node, depth first. */
	static DocElement find(DocElement node, String name) {
		for (int i = 0; i < node.getChildCount(); i++) {
			DocNode c = node.getChildNode(i);
			if (c instanceof DocElement) {
				// A child's name is tested before its subtree is searched, and the node passed in
				// is never matched itself.
				if (name.equals(c.getName())) {
					return (DocElement) c;
				}
				DocElement found = find((DocElement) c, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The longest duration of the behaviours under the effect node, -1 for an indefinite one. */
	private static long longest(DocElement node) {
		long max = 0;
		for (int i = 0; i < node.getChildCount(); i++) {
			DocNode c = node.getChildNode(i);
			if (c instanceof CTTLCommonTimeNodeData && ((CTTLCommonTimeNodeData) c).getDuration() != null) {
				AnimTime dur = ((CTTLCommonTimeNodeData) c).getDuration();
				// A single indefinite duration anywhere makes the whole result -1 at once.
				// Durations of 500 and 1000 give 1000, and a node with no durations gives 0.
				if (dur.isIndefinite()) {
					return -1;
				}
				max = Math.max(max, dur.millis);
			}
			if (c instanceof DocElement) {
				long inner = longest((DocElement) c);
				if (inner < 0) {
					return -1;
				}
				max = Math.max(max, inner);
			}
		}
		return max;
	}
}
