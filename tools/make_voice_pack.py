#!/usr/bin/env python3
"""Makes the tiny test voice pack (encoder, decoder and joiner ONNX graphs in the shape ZipformerRecognizer reads,
tokens.txt, manifest.json, NOTICE.txt) and a recording for it, in src/test/resources/voicepack/.

The "recognizer" hears two tones: a low tone (300 Hz) is the word "xin", a high tone (5 kHz) the word "chào".
Encoder: x [1, 16, 80] log-mel -> encoder_out [1, 16, 2] = (max over the 20 lowest bins, max over the 20 highest).
Decoder: y [N, 2] token ids -> decoder_out [N, 3] = one-hot of the last token.
Joiner: logit = enc . We + dec . Wd + b, so a token fires when its band is loud, once per tone.
Run: pip install onnx numpy; python3 tools/make_voice_pack.py
"""
import hashlib, json, math, os, struct, wave
import numpy as np
import onnx
from onnx import TensorProto, helper, numpy_helper

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'test', 'resources', 'voicepack')
T, BINS = 16, 80


def save(graph, name, meta=None):
    model = helper.make_model(graph, opset_imports=[helper.make_opsetid('', 13)], ir_version=8)
    for k, v in (meta or {}).items():
        model.metadata_props.add(key=k, value=v)
    onnx.checker.check_model(model)
    onnx.save(model, os.path.join(OUT, name))


def i64(name, values):
    return numpy_helper.from_array(np.array(values, dtype=np.int64), name)


def encoder():
    nodes = [
        helper.make_node('Slice', ['x', 'lo_s', 'lo_e', 'ax'], ['lo']),
        helper.make_node('Slice', ['x', 'hi_s', 'hi_e', 'ax'], ['hi']),
        helper.make_node('ReduceMax', ['lo'], ['lo_max'], axes=[2], keepdims=1),
        helper.make_node('ReduceMax', ['hi'], ['hi_max'], axes=[2], keepdims=1),
        helper.make_node('Concat', ['lo_max', 'hi_max'], ['encoder_out'], axis=2),
    ]
    g = helper.make_graph(nodes, 'encoder',
                          [helper.make_tensor_value_info('x', TensorProto.FLOAT, [1, T, BINS])],
                          [helper.make_tensor_value_info('encoder_out', TensorProto.FLOAT, [1, T, 2])],
                          [i64('lo_s', [0]), i64('lo_e', [20]), i64('hi_s', [BINS - 20]), i64('hi_e', [BINS]), i64('ax', [2])])
    save(g, 'encoder.onnx', {'T': str(T), 'decode_chunk_len': str(T)})


def decoder():
    nodes = [
        helper.make_node('Slice', ['y', 'last_s', 'last_e', 'ax'], ['last']),
        helper.make_node('Squeeze', ['last', 'ax'], ['last1']),
        helper.make_node('Gather', ['emb', 'last1'], ['decoder_out'], axis=0),
    ]
    g = helper.make_graph(nodes, 'decoder',
                          [helper.make_tensor_value_info('y', TensorProto.INT64, ['N', 2])],
                          [helper.make_tensor_value_info('decoder_out', TensorProto.FLOAT, ['N', 3])],
                          [i64('last_s', [1]), i64('last_e', [2]), i64('ax', [1]),
                           numpy_helper.from_array(np.eye(3, dtype=np.float32), 'emb')])
    save(g, 'decoder.onnx', {'context_size': '2'})


def joiner():
    we = np.array([[0, 1, -1], [0, -1, 1]], dtype=np.float32)        # low - high for "xin", high - low for "chào"
    wd = np.array([[0, 0, 0], [0, -100, 0], [0, 0, -100]], dtype=np.float32)  # not twice in a row
    b = np.array([0, -5, -5], dtype=np.float32)
    nodes = [
        helper.make_node('MatMul', ['encoder_out', 'we'], ['a']),
        helper.make_node('MatMul', ['decoder_out', 'wd'], ['d']),
        helper.make_node('Add', ['a', 'd'], ['ad']),
        helper.make_node('Add', ['ad', 'b'], ['logit']),
    ]
    g = helper.make_graph(nodes, 'joiner',
                          [helper.make_tensor_value_info('encoder_out', TensorProto.FLOAT, ['N', 2]),
                           helper.make_tensor_value_info('decoder_out', TensorProto.FLOAT, ['N', 3])],
                          [helper.make_tensor_value_info('logit', TensorProto.FLOAT, ['N', 3])],
                          [numpy_helper.from_array(we, 'we'), numpy_helper.from_array(wd, 'wd'), numpy_helper.from_array(b, 'b')])
    save(g, 'joiner.onnx')


def recording():
    rate, parts = 16000, []
    for freq, secs in [(0, 0.3), (300, 0.5), (0, 0.3), (5000, 0.5), (0, 0.4)]:
        n = int(rate * secs)
        parts += [0.5 * math.sin(2 * math.pi * freq * i / rate) if freq else 0.0 for i in range(n)]
    with wave.open(os.path.join(OUT, 'xin_chao.wav'), 'wb') as w:
        w.setnchannels(1); w.setsampwidth(2); w.setframerate(rate)
        w.writeframes(b''.join(struct.pack('<h', int(s * 32767)) for s in parts))


def main():
    os.makedirs(OUT, exist_ok=True)
    encoder(); decoder(); joiner(); recording()
    with open(os.path.join(OUT, 'tokens.txt'), 'w', encoding='utf-8') as f:
        f.write('<blk> 0\n\u2581xin 1\n\u2581ch\u00e0o 2\n')
    with open(os.path.join(OUT, 'NOTICE.txt'), 'w') as f:
        f.write('Test voice pack made by tools/make_voice_pack.py.\n')
    files = []
    for name in ['encoder.onnx', 'decoder.onnx', 'joiner.onnx', 'tokens.txt']:
        data = open(os.path.join(OUT, name), 'rb').read()
        files.append({'path': name, 'sha256': hashlib.sha256(data).hexdigest(), 'size': len(data)})
    manifest = {'kind': 'voice', 'formatVersion': 1, 'id': 'vi', 'name': 'Tiếng Việt (thử)', 'engine': 'vietnote-zipformer',
                'engineVersion': 1, 'packVersionCode': 1, 'minAppVersionCode': 1, 'sampleRate': 16000,
                'languages': ['vi'], 'files': files}
    with open(os.path.join(OUT, 'manifest.json'), 'w', encoding='utf-8') as f:
        json.dump(manifest, f, ensure_ascii=False, indent=1)


if __name__ == '__main__':
    main()
