/*
 * Stand-in for the Windows native library mci_interface (the JNI bridge of com.dornetor.mci.Mci to
 * the Windows Media Control Interface), for machines without MCI. It plays no sound: it keeps each
 * opened alias with its mode, volume and position and answers the command strings that Mci,
 * MciEngine, MciSound and MciSoundNative send as MCI would. A command that succeeds and asks for
 * nothing returns NULL; status returns its value; anything else returns an error text.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>
#include <sys/time.h>

#define MAX_DEVICES 256
#define TEXT 512

typedef struct {
    char alias[TEXT];
    char mode[16];      /* "stopped", "playing" or "paused" */
    int volume;         /* 0..1000 */
    long position;      /* milliseconds played before the current run */
    long started;       /* time the current run started, when playing */
    int used;
} Device;

static Device devices[MAX_DEVICES];
static pthread_mutex_t guard = PTHREAD_MUTEX_INITIALIZER;

static long now(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

static Device *find(const char *alias) {
    for (int i = 0; i < MAX_DEVICES; i++)
        if (devices[i].used && strcasecmp(devices[i].alias, alias) == 0) return &devices[i];
    return NULL;
}

static long position(Device *d) {
    return d->position + (strcmp(d->mode, "playing") == 0 ? now() - d->started : 0);
}

static void set_mode(Device *d, const char *mode) {
    d->position = position(d);
    d->started = now();
    strcpy(d->mode, mode);
}

/* Runs one command; the answer goes to reply, and NULL is returned where MCI answers nothing. */
static const char *run(char *command, char *reply) {
    char *words[16];
    int n = 0;
    for (char *w = strtok(command, " "); w != NULL && n < 16; w = strtok(NULL, " ")) words[n++] = w;
    if (n < 2) return "Unrecognized command";
    const char *verb = words[0];
    if (strcasecmp(verb, "open") == 0) {
        const char *alias = words[1];
        for (int i = 2; i + 1 < n; i++) if (strcasecmp(words[i], "alias") == 0) alias = words[i + 1];
        if (find(alias) != NULL) return "The specified alias is already being used in this application.";
        for (int i = 0; i < MAX_DEVICES; i++) {
            if (devices[i].used) continue;
            Device *d = &devices[i];
            snprintf(d->alias, TEXT, "%s", alias);
            strcpy(d->mode, "stopped");
            d->volume = 1000;
            d->position = 0;
            d->used = 1;
            return NULL;
        }
        return "There are too many devices open.";
    }
    int all = strcasecmp(words[1], "all") == 0;
    Device *d = all ? NULL : find(words[1]);
    if (!all && d == NULL) return "The specified device is not open or is not recognized by MCI.";
    if (strcasecmp(verb, "close") == 0 || strcasecmp(verb, "stop") == 0) {
        for (int i = 0; i < MAX_DEVICES; i++) {
            Device *e = &devices[i];
            if (!e->used || (!all && e != d)) continue;
            if (strcasecmp(verb, "close") == 0) e->used = 0;
            else set_mode(e, "stopped");
        }
        return NULL;
    }
    if (all) return "The specified command requires an alias, file, driver, or device name.";
    if (strcasecmp(verb, "play") == 0) {
        for (int i = 2; i + 1 < n; i++) if (strcasecmp(words[i], "from") == 0) {
            long from = 0;
            sscanf(words[i + 1], "%ld", &from);
            d->position = from;
            strcpy(d->mode, "stopped");
        }
        if (strcmp(d->mode, "playing") != 0) set_mode(d, "playing");
        return NULL;
    }
    if (strcasecmp(verb, "pause") == 0) {
        if (strcmp(d->mode, "playing") == 0) set_mode(d, "paused");
        return NULL;
    }
    if (strcasecmp(verb, "resume") == 0) {
        if (strcmp(d->mode, "paused") == 0) set_mode(d, "playing");
        return NULL;
    }
    if (strcasecmp(verb, "setaudio") == 0 && n == 5 && strcasecmp(words[2], "volume") == 0) {
        sscanf(words[4], "%d", &d->volume);
        return NULL;
    }
    if (strcasecmp(verb, "status") == 0 && n == 3) {
        if (strcasecmp(words[2], "mode") == 0) strcpy(reply, d->mode);
        else if (strcasecmp(words[2], "position") == 0) snprintf(reply, TEXT, "%ld", position(d));
        else if (strcasecmp(words[2], "volume") == 0) snprintf(reply, TEXT, "%d", d->volume);
        else return "The specified parameter is out of range for the specified command.";
        return reply;
    }
    return "Unrecognized command";
}

JNIEXPORT jstring JNICALL Java_com_dornetor_mci_Mci_sendMciCommand(JNIEnv *env, jclass cls, jstring s) {
    char command[TEXT], reply[TEXT];
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(command, TEXT, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    pthread_mutex_lock(&guard);
    const char *answer = run(command, reply);
    jstring result = answer == NULL ? NULL : (*env)->NewStringUTF(env, answer);
    pthread_mutex_unlock(&guard);
    return result;
}

/* Linux paths have no short 8.3 form, so the path comes back as it is. */
JNIEXPORT jstring JNICALL Java_com_dornetor_mci_Mci_convertToShort(JNIEnv *env, jclass cls, jstring s) {
    return s;
}
