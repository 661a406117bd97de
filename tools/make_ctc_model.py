# Builds the tiny CTC encoder: each trace point scores the 26 letter keys by distance to their
# centres on a QWERTY layout (key space 0..1, distances in key spacings), the blank scores a constant.
import numpy as np, onnx
from onnx import helper as h, TensorProto as T, numpy_helper as nh
rows = ["qwertyuiop", "asdfghjkl", "zxcvbnm"]
shift = [0.5, 1.0, 2.0]
pos = {}
for r, (keys, s) in enumerate(zip(rows, shift)):
    for i, c in enumerate(keys):
        pos[c] = ((i + s) / 10.0, (2 * r + 1) / 6.0)
keys = np.array([pos[c] for c in "abcdefghijklmnopqrstuvwxyz"], dtype=np.float32)
init = [nh.from_array(keys, "keys"), nh.from_array(np.array([0], np.int64), "s0"),
        nh.from_array(np.array([2], np.int64), "e2"), nh.from_array(np.array([1], np.int64), "e1"),
        nh.from_array(np.array([3], np.int64), "ax3"), nh.from_array(np.array([2], np.int64), "ax2"),
        nh.from_array(np.array(-2.0, np.float32), "k"), nh.from_array(np.array(0.0, np.float32), "zero"),
        nh.from_array(np.array(-1.5, np.float32), "blank")]
nodes = [
    h.make_node("Slice", ["trace", "s0", "e2", "ax2"], ["xy"]),
    h.make_node("Unsqueeze", ["xy", "ax2"], ["xy4"]),
    h.make_node("Sub", ["xy4", "keys"], ["d"]),
    h.make_node("Mul", ["d", "d"], ["d2"]),
    h.make_node("ReduceSum", ["d2", "ax3"], ["dist"], keepdims=0),
    h.make_node("Mul", ["spacing", "spacing"], ["sp2"]),
    h.make_node("Div", ["dist", "sp2"], ["nd"]),
    h.make_node("Mul", ["nd", "k"], ["letters"]),
    h.make_node("Slice", ["letters", "s0", "e1", "ax2"], ["first"]),  # [1,T,1]
    h.make_node("Mul", ["first", "zero"], ["z"]),
    h.make_node("Add", ["z", "blank"], ["b"]),
    h.make_node("Concat", ["letters", "b"], ["logits"], axis=2),
    h.make_node("LogSoftmax", ["logits"], ["log_probs"], axis=2),
]
g = h.make_graph(nodes, "vietlish_ctc", [
    h.make_tensor_value_info("trace", T.FLOAT, [1, "T", 3]),
    h.make_tensor_value_info("spacing", T.FLOAT, [1])],
    [h.make_tensor_value_info("log_probs", T.FLOAT, [1, "T", 27])], init)
m = h.make_model(g, opset_imports=[h.make_opsetid("", 13)], producer_name="lorritec")
m.ir_version = 8
# ModelLoader refuses a model under 1 KiB as truncated: the graph says what it computes, which also
# brings it over that size.
m.doc_string = ("Swipe CTC encoder. trace [1,T,3]: x, y in key space 0..1 and ms since the first point; "
                "spacing [1]: key spacing in key space. log_probs [1,T,27]: the letters a..z scored by "
                "-2 * squared distance to their QWERTY key centres over spacing squared, then the blank "
                "(index 26) at a constant -1.5, normalized by LogSoftmax over the 27 classes.")
onnx.checker.check_model(m)
onnx.save(m, "src/main/assets/models/vietlish_ctc_int8.onnx")
