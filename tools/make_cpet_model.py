#!/usr/bin/env python3
"""Makes src/main/assets/models/cpet_int8.onnx and cpet_dense_int8.onnx, the sure-fix engine's two
CPET model tiers (primary and secondary) that app.brain.PointerDecoder opens in ONNX Runtime and
checks: a tiny graph made for the purpose, with the inputs and outputs PointerDecoder reads, not a
trained or quantized model (both files hold the same graph).

Inputs: token_ids [B,T] int64, provenance_bits [B,T,8] float, cand_ids [B,T,8] int64,
cand_mask [B,T,8] bool, cand_rel_feats [B,T,8,8] float (per candidate the features is_keep,
tone_only_swap, hoi_nga_swap, regional_consonant_swap, diacritic_restore, en_edit1, cs_flip,
telex_residue). Outputs: pointer_logits [B,T,8]: a fixed weighting of the candidate's features
(keep 1, tone swap 0.5, hoi/nga 0.3, consonant 0.2, diacritic restore 2, English edit -1, flip -1,
Telex residue 1.5), -10000 where cand_mask is false; p_err [B,T]: 1 - softmax(pointer_logits)[keep];
gap_logits [B,T,25]: a constant -10 (no insertions). token_ids and cand_ids only add zeros.
Metadata: the vocabulary hash, embedding count, max length and candidate count PointerDecoder
requires, and the operating point "Only sure fixes" (delta_keep 1.0, tau 0.5).
Run: python3 tools/make_cpet_model.py (needs the onnx and numpy Python packages)
"""
import os
import numpy as np
import onnx
from onnx import helper as h, TensorProto as T, numpy_helper as nh

MODELS = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets', 'models')
weights = np.array([1.0, 0.5, 0.3, 0.2, 2.0, -1.0, -1.0, 1.5], np.float32)
init = [nh.from_array(weights.reshape(8, 1), "w"), nh.from_array(np.array([3], np.int64), "ax3"),
        nh.from_array(np.array(-10000.0, np.float32), "masked"), nh.from_array(np.array(0.0, np.float32), "zero"),
        nh.from_array(np.array(1.0, np.float32), "one"), nh.from_array(np.zeros((8, 25), np.float32), "gz"),
        nh.from_array(np.array(-10.0, np.float32), "gap"), nh.from_array(np.array([0], np.int64), "s0"),
        nh.from_array(np.array([1], np.int64), "e1"), nh.from_array(np.array([2], np.int64), "ax2"),
        nh.from_array(np.array([-1], np.int64), "axl")]
nodes = [
    h.make_node("MatMul", ["cand_rel_feats", "w"], ["scored4"]),             # [B,T,8,1]
    h.make_node("Squeeze", ["scored4", "ax3"], ["scored"]),                  # [B,T,8]
    h.make_node("Cast", ["cand_ids"], ["cid"], to=T.FLOAT),
    h.make_node("Mul", ["cid", "zero"], ["cid0"]),
    h.make_node("Add", ["scored", "cid0"], ["raw"]),
    h.make_node("Where", ["cand_mask", "raw", "masked"], ["pointer_logits"]),
    h.make_node("Softmax", ["pointer_logits"], ["p"], axis=2),
    h.make_node("Slice", ["p", "s0", "e1", "ax2"], ["keep1"]),               # [B,T,1]
    h.make_node("Squeeze", ["keep1", "ax2"], ["keep"]),                      # [B,T]
    h.make_node("Sub", ["one", "keep"], ["err"]),
    h.make_node("Cast", ["token_ids"], ["tid"], to=T.FLOAT),
    h.make_node("Mul", ["tid", "zero"], ["tid0"]),
    h.make_node("Add", ["err", "tid0"], ["p_err"]),
    h.make_node("MatMul", ["provenance_bits", "gz"], ["g0"]),               # [B,T,25] zeros
    h.make_node("Add", ["g0", "gap"], ["gap_logits"]),
]
g = h.make_graph(nodes, "cpet", [
    h.make_tensor_value_info("token_ids", T.INT64, ["B", "T"]),
    h.make_tensor_value_info("provenance_bits", T.FLOAT, ["B", "T", 8]),
    h.make_tensor_value_info("cand_ids", T.INT64, ["B", "T", 8]),
    h.make_tensor_value_info("cand_mask", T.BOOL, ["B", "T", 8]),
    h.make_tensor_value_info("cand_rel_feats", T.FLOAT, ["B", "T", 8, 8])], [
    h.make_tensor_value_info("pointer_logits", T.FLOAT, ["B", "T", 8]),
    h.make_tensor_value_info("p_err", T.FLOAT, ["B", "T"]),
    h.make_tensor_value_info("gap_logits", T.FLOAT, ["B", "T", 25])], init)
m = h.make_model(g, opset_imports=[h.make_opsetid("", 13)], producer_name="lorritec")
m.ir_version = 8
m.doc_string = __doc__.split("\n\n")[1]
onnx.helper.set_model_props(m, {
    "vocab_sha256": "277a2d75b3a7639ec198c03f44e80d79566dd47722b65940e02bd63ec73a0f4e",
    "num_embeddings": "36869", "max_len": "48", "candidate_count": "8",
    "operating_points": '{"Only sure fixes": {"delta_keep": 1.0, "tau": 0.5}}',
})
onnx.checker.check_model(m)
for name in ("cpet_int8.onnx", "cpet_dense_int8.onnx"):
    onnx.save(m, os.path.join(MODELS, name))
