/*
 * Stands in for the native llama library lorritec_llama that LlamaRewriteBackend loads over JNI.
 * It is NOT a language model and runs none: a model file loads when it starts with the GGUF magic,
 * and a rewrite answers with the source text that the prompt marks (between
 * <<<BEGIN_REWRITE_TEXT>>> and <<<END_REWRITE_TEXT>>>, entity escapes undone), tidied mechanically:
 * runs of spaces collapsed, the first letter upper-cased (ASCII) and a closing full stop added.
 * It lets the app's request, verification, apply and undo paths run. Built by the pom with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define BEGIN "<<<BEGIN_REWRITE_TEXT>>>\n"
#define END "\n<<<END_REWRITE_TEXT>>>"

JNIEXPORT jlong JNICALL Java_app_lorritec_keyboard_brain_LlamaRewriteBackend_nativeLoadModel(
        JNIEnv *env, jobject self, jstring path, jint context, jint threads, jobject cancelled) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return 0;
    char magic[4] = {0};
    size_t n = fread(magic, 1, 4, f);
    fclose(f);
    return (n == 4 && memcmp(magic, "GGUF", 4) == 0) ? 1 : 0;
}

static const char *find(const char *s, size_t len, const char *what) {
    size_t w = strlen(what);
    for (size_t i = 0; i + w <= len; i++) if (memcmp(s + i, what, w) == 0) return s + i;
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_app_lorritec_keyboard_brain_LlamaRewriteBackend_nativeRewrite(
        JNIEnv *env, jobject self, jlong handle, jbyteArray prompt, jint maxTokens, jobject cancelled) {
    jsize len = (*env)->GetArrayLength(env, prompt);
    char *in = malloc(len + 1);
    (*env)->GetByteArrayRegion(env, prompt, 0, len, (jbyte *) in);
    in[len] = 0;
    const char *start = find(in, len, BEGIN);
    const char *end = start ? find(start, len - (start - in), END) : NULL;
    if (start == NULL || end == NULL) { free(in); return NULL; }
    start += strlen(BEGIN);
    char *out = malloc(end - start + 2);
    size_t o = 0;
    for (const char *c = start; c < end; c++) {
        char ch = *c;
        if (ch == '&') {
            if (strncmp(c, "&amp;", 5) == 0) { ch = '&'; c += 4; }
            else if (strncmp(c, "&lt;", 4) == 0) { ch = '<'; c += 3; }
            else if (strncmp(c, "&gt;", 4) == 0) { ch = '>'; c += 3; }
            else if (strncmp(c, "&#91;", 5) == 0) { ch = '['; c += 4; }
        }
        if (ch == ' ' && (o == 0 || out[o - 1] == ' ')) continue;
        out[o++] = ch;
    }
    while (o > 0 && out[o - 1] == ' ') o--;
    if (o > 0 && out[0] >= 'a' && out[0] <= 'z') out[0] -= 'a' - 'A';
    if (o > 0 && strchr(".!?", out[o - 1]) == NULL) out[o++] = '.';
    jbyteArray result = (*env)->NewByteArray(env, (jsize) o);
    (*env)->SetByteArrayRegion(env, result, 0, (jsize) o, (jbyte *) out);
    free(out);
    free(in);
    return result;
}

JNIEXPORT void JNICALL Java_app_lorritec_keyboard_brain_LlamaRewriteBackend_nativeUnload(
        JNIEnv *env, jobject self, jlong handle) {
}
