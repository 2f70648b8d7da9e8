#!/usr/bin/env python3
"""Stands in for the app's backend services (bootstrap/config, CCC, load, account, PUID, device env, client
variables, ACS/ACS2 ads, ad log, Ofiii CDI content, launcher recommendations, system notice, EPG SQLite file, HLS
playlists, pictures) on this machine's loopback, answering from stubs/data.json.

Start: python3 stubs/server.py --port 8787   (--port 0 picks a free port; the first stdout line names it)

JSON-RPC calls ({"jsonrpc":"2.0","method":"<Service>.<Method>","params":{...}}) are answered by method name on
any path, so the app's fixed hosts (routed here by the system property tyt.backend.url) reach it too. The config
calls hand out this server's URLs: <base>/svc/<service name>, <base>/pics for pictures and <base>/epg/epg.sqlite
for the EPG file (its SHA-256 hex at the same URL + ".sha256"). REST calls are answered by the path's tail (an error such as an unknown asset id as a JSON-RPC error object):
  GET  /svc/ACSService                          ACS main menu            GET /svc/AdService...      welcome-page ads
  GET  /svc/content_filter                      content filter           POST /svc/AdService2/{unit,banner,channel,detail}
  GET  .../content/section/{id}/{tv|mobile}     one section              GET .../content/topic/{id}/topic_section/tv
  GET  .../content/menu                         topics (home tabs)       GET .../content/program/{content_id}/tv
  GET  .../content/program/{series_id}/{season}/{episode}  program info by episode (Tyt)
  GET  .../content/relative/{content_id}/list   related programs         GET .../series_tree/{series_id}
  GET  .../content/relative/{series_id}/{season}/{episode}  related programs (Tyt: the series' first episode)
  GET  .../content/keyword?keyword=&page=&page_size=                     POST .../content/series (content_id_series)
  GET  .../content/v2/vod/simple_program/list?...   filter search        GET .../tv.json  filter panel (all topics)
  GET  .../ofiii/common/resource/contentType    content types            GET .../urls?media_type=&asset_id=...
  GET  .../tv/launcher/*.json                   launcher recommendations GET .../watch_next...  Watch Next pictures
  GET  .../hinet_ppn_recommend.json             VOD picks (fino)
  GET  ...notification...?project_num=         system notice            POST with ad_id/cdata  ad log
  GET  /svc/fino                                Watch Next pictures      .../gcm/push_message_token  accepted
  GET  .../search/hot_search                    hot search (TYT)
  GET  /hls/{asset}/master.m3u8, /hls/{asset}/{h}p.m3u8, /hls/{asset}/{h}p/{n}.ts, any picture path: a PNG.
"""
import argparse
import hashlib
import json
import os
import sqlite3
import sys
import tempfile
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
PNG = open(os.path.join(HERE, "placeholder.png"), "rb").read()
VARIANTS = [(800000, "640x360", 360), (1800000, "1280x720", 720), (4500000, "1920x1080", 1080)]
SEGMENT_SECONDS = 4
TS_PACKET = b"\x47\x1f\xff\x10" + b"\xff" * 184

# Errors the app's ErrorMapper and load/login handling know.
ERR_PARAM = 40000001        # a wrong parameter: an unknown id
ERR_NO_URL = 40000003       # no playable URL for the asset
ERR_UNAUTHORIZED = 40000007 # a refused login
ERR_LOGIN_REQUIRED = 42000075  # the channel needs a login (the login card is shown)
ERR_TOKEN = 42000026        # a token that is not (or no longer) valid: the app logs out

BASE = ""
EPG_BYTES = b""
EPG_SHA256 = ""
STATE = {"device_env": {}, "account_vars": {}, "ad_log": []}
LOCK = threading.Lock()


class RpcError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


class NotFound(Exception):
    pass


def pic(path):
    return BASE + "/pics" + path if path else ""


def programs():
    return DATA["programs"]


def program(content_id):
    return next((p for p in programs() if p["content_id"] == content_id), None)


def channel(cdn):
    return next((c for c in DATA["channels"] if c["cdn"] == cdn or str(c["channel_id"]) == str(cdn)), None)


def series_of(series_id):
    return next((s for s in DATA["series"] if s["series_id"] == series_id), None)


def episodes(series_id):
    return [p for p in programs() if p["series_id"] == series_id]


def is_series(p):
    return series_of(p["series_id"]) is not None


def list_titles(p):
    return p["title"] + (" " + p["sub_title"] if p.get("sub_title") else "")


# ---- DTOs, with the field names of the app's classes -------------------------------------------------------------

def program_dto(p):
    """ProgramDTO (com.normedex.lib.api.ccc.obj)."""
    return {"content_id": p["content_id"], "content_type": p["content_type"], "series_id": p["series_id"],
            "season": p.get("season"), "episode": p.get("episode"), "title": p["title"],
            "secondarymark": p.get("sub_title", ""), "display_count": "0", "score": p["score"],
            "picture": pic("/poster/%s.png" % p["content_id"]), "video_image": pic("/still/%s.png" % p["content_id"]),
            "is_series": is_series(p), "poster_banners": []}


def liads(rules):
    """LiAds3DTO: one rule per placement naming its elements, and the elements."""
    ads = DATA["ads"]
    out = {"elements": {}}
    for place, ids in rules.items():
        out[place] = {"element_id": [ids], "partobj_ratio": 100, "min_interval": 0, "element_sampling": 0,
                      "req_timeshift": 0, "rewind": 0, "adobj_ratio": [100], "adobj_sampling": [0], "filling": 0,
                      "part_obj_type": "", "guarantee": len(ids), "day_frequency": -1, "skipable": None,
                      "skip_count": 0}
        for i in ids:
            out["elements"][i] = ad_object(ads["elements"][i])
    return out


def ad_object(e):
    """AdObjectDTO: a picture element gets this server's picture URL."""
    o = {"id": "", "title": "", "unit_id": "", "users": "All", "media_type": "", "schema": "", "space_id": "",
         "data": "", "duration": 0, "position": "", "click_through": "", "purchase_url": "", "priority": 0,
         "part_obj_type": "", "skipable": None, "skip_count": 0}
    o.update(e)
    if o["media_type"] == "image":
        o["data"] = pic(o["data"])
    return o


def program_info_dto(p):
    """ProgramInfoDTO (CCCService.GetProgramInfo, the LiTV form)."""
    return {"content_id": p["content_id"], "content_type": p["content_type"], "asset_id": p["content_id"],
            "awards": "", "midroll_dto": {"time_codes": ["600"]}, "charge_mode": p["charge_mode"], "copyright": [],
            "country_dtos": [{"id": "TW", "name": "台灣"}],
            "credit_dtos": [{"type": k, "type_name": k, "human_dtos": [{"id": n, "name": n} for n in v]}
                            for k, v in p.get("credits", {}).items()],
            "cron_desc": "", "description": p["description"],
            "opening_theme_dto": {"start_time": "0", "end_time": "60"},
            "ending_theme_dto": {"start_time": str(p["film_length"] * 60 - 120), "end_time": str(p["film_length"] * 60)},
            "series_id": p["series_id"], "season": p.get("season"), "episode": p.get("episode"),
            "film_length": str(p["film_length"]), "genre_dtos": [{"id": p["genre"], "name": p["genre"]}],
            "is_series": is_series(p), "off_shelf_date": "", "original_date": p["release_year"] + "-01-01",
            "picture": pic("/poster/%s.png" % p["content_id"]), "video_image": pic("/still/%s.png" % p["content_id"]),
            "poster_banners": [], "pronunciation_dtos": [], "provider": {"logo": pic("/provider.png"), "name": "Stand-in"},
            "rating": {"age": p["rating_age"], "name": "%d+" % p["rating_age"] if p["rating_age"] else "普遍級"},
            "release_year": p["release_year"], "score": p["score"], "secondarymark": p.get("sub_title", ""),
            "title": p["title"], "video_type": "F", "group_id": "1", "parental_control_dtos": [],
            "li_ads3_dto": liads(DATA["ads"]["detail"])}


def tyt_program_info(p):
    """TytProgramInfo (CCCService.GetProgramInfo with device_type, and the CDI program info)."""
    return {"content_id": p["content_id"], "content_type": p["content_type"], "asset_id": p["content_id"],
            "awards": "", "break_time_codes": [{"time": 600}], "charge_mode": p["charge_mode"], "copyright": [],
            "countries": [{"id": "TW", "name": "台灣", "group": ""}],
            "credits": [{"type": k, "type_name": k, "name_list": [{"id": n, "name": n} for n in v]}
                        for k, v in p.get("credits", {}).items()],
            "cron_desc": "", "description": p["description"],
            "opening_theme": {"start_time": 0, "end_time": 60},
            "ending_theme": {"start_time": p["film_length"] * 60 - 120, "end_time": p["film_length"] * 60},
            "series_id": p["series_id"], "season_id": p.get("season"), "episode_id": p.get("episode"),
            "film_length": p["film_length"], "genres": [{"id": p["genre"], "name": p["genre"], "group": ""}],
            "is_series": is_series(p), "is_exposed": True, "off_shelf_date": "",
            "original_date": p["release_year"] + "-01-01",
            "picture": {"p": pic("/poster/%s.png" % p["content_id"]), "l": pic("/still/%s.png" % p["content_id"])},
            "poster_banners": [], "pronunciation": [], "provider": {"logo": pic("/provider.png"), "name": "Stand-in"},
            "rating": {"age": p["rating_age"], "name": "%d+" % p["rating_age"] if p["rating_age"] else "普遍級"},
            "recommend_topic": [{"name": t} for t in p.get("topic_ids", [])],
            "liad_topic_id": (p.get("topic_ids") or [""])[0], "release_year": p["release_year"], "score": p["score"],
            "sub_title": p.get("sub_title", ""), "title": p["title"],
            "video_image": pic("/still/%s.png" % p["content_id"]), "video_type": "F", "group_id": "1",
            "warning_sign": "18+" if p["rating_age"] >= 18 else ""}


def meta_vod(p):
    """Meta (com.tyt.lib.api.sections.obj) of a VOD card."""
    return {"id": p["content_id"], "content_id": p["content_id"], "series_id": p["series_id"],
            "content_type": p["content_type"], "season": p.get("season"), "episode": p.get("episode"),
            "title": p["title"], "sub_title": p.get("sub_title", ""), "display_title": list_titles(p),
            "secondary_mark": "", "is_series": is_series(p), "is_ad": False, "is_ad_show_text": False,
            "is_hot_channel": False, "video_image": pic("/still/%s.png" % p["content_id"]),
            "pics": {"poster_pic": pic("/poster/%s.png" % p["content_id"]), "p1": pic("/poster/%s.png" % p["content_id"]),
                     "p2": pic("/still/%s.png" % p["content_id"]), "thumbnail": pic("/still/%s.png" % p["content_id"])},
            "poster": {"left_bottom_tag": p["genre"], "right_top1_tag": ""},
            "action": {"click_through": "/vod/%s/%s/%s" % (p["series_id"], p.get("season") or "0", p.get("episode") or "0")}}


def meta_channel(c, headend):
    """Meta of a channel card."""
    return {"id": c["cdn"], "content_id": c["cdn"], "content_type": c["content_type"],
            "channel_number": str(c["channel_id"]), "title": c["name"], "display_title": c["name"],
            "is_hot_channel": True, "is_series": False, "is_ad": False, "is_ad_show_text": False,
            "video_image": pic(c["logo"]), "pics": {"poster_pic": pic(c["logo"]), "thumbnail": pic(c["logo"])},
            "action": {"click_through": "/channel/watch/%s/%s" % (c["cdn"], headend)}}


def meta_link(i):
    """Meta of a card that opens a link (e.g. a VOD filter page: view=vod&content_type=...)."""
    return {"id": i["click_through"], "title": i["title"], "display_title": i["title"], "is_series": False,
            "is_ad": False, "is_ad_show_text": False, "is_hot_channel": False,
            "pics": {"poster_pic": pic(i["pic"]), "thumbnail": pic(i["pic"])}, "video_image": pic(i["pic"]),
            "action": {"click_through": i["click_through"]}}


def program_list(items, page, page_size):
    """TytSimpleProgramListResult: one page of cards with its pagination."""
    page = max(1, page)
    page_size = max(1, page_size)
    total_pages = max(1, (len(items) + page_size - 1) // page_size)
    return {"data": [meta_vod(p) for p in items[(page - 1) * page_size: page * page_size]],
            "pagination": {"current_page": page, "next_page": page + 1 if page < total_pages else 0,
                           "previous_page": page - 1, "total_pages": total_pages, "total_records": len(items)}}


def section(sid, headend):
    s = next((s for s in DATA["sections"] if s["section_id"] == sid), None)
    if s is None:
        raise NotFound(sid)
    topic = next((t for t in DATA["topics"] if sid in t["sections"]), {"topic_id": "", "title": ""})
    metas = [meta_channel(channel(i["cdn"]), headend) if "cdn" in i else meta_link(i) if "click_through" in i
             else meta_vod(program(i["content_id"])) for i in s["items"]]
    return {"section_id": sid, "template": s["template"], "title": s["title"], "type": s["type"], "metas": metas,
            "max_count": len(metas), "topic_id": topic["topic_id"], "topic_title": topic["title"]}


def search(pattern):
    pattern = (pattern or "").strip().lower()
    if not pattern:
        return []
    seen, found = set(), []
    for p in programs():
        if pattern in list_titles(p).lower() and p["series_id"] not in seen:
            seen.add(p["series_id"])
            found.append(p)
    return found


def first_episode(series_id):
    eps = episodes(series_id)
    return eps[0] if eps else None


def stream_urls(asset_id, needs_login_ok):
    """The URLs to play an asset: a channel (cdn), a program (content id) or an ad asset."""
    c = channel(asset_id)
    if c is not None:
        if c["charge_mode"] == "login" and not needs_login_ok:
            raise RpcError(ERR_LOGIN_REQUIRED, "login required for " + asset_id)
    elif program(asset_id) is None and asset_id not in DATA["ads"]["ad_assets"]:
        raise RpcError(ERR_NO_URL, "no url for asset " + str(asset_id))
    return {"asset_urls": [BASE + "/hls/%s/master.m3u8" % asset_id], "is_play_ads": c is None,
            "session_id": uuid.uuid4().hex}


def account_by_token(token, account_id):
    a = next((a for a in DATA["accounts"] if a["token"] == token and a["account_id"] == account_id), None)
    if a is None:
        raise RpcError(ERR_TOKEN, "invalid token")
    return a


def service_url(name):
    if name == "pics":
        return BASE + "/pics"
    if name in ("sqlite_litv_tv", "epg_sqlite"):
        return BASE + "/epg/epg.sqlite"
    if name == "ofiii_cdi":
        return BASE + "/svc/ofiii_cdi/"
    return BASE + "/svc/" + name


# ---- JSON-RPC ----------------------------------------------------------------------------------------------------

def rpc(method, p):
    tyt_form = "device_type" in p  # the app.api.ccc classes send device_type and read Meta/TytProgramInfo
    if method == "CMPService.GetBootstrap":
        device_id = p.get("device_id") or uuid.uuid4().hex
        with LOCK:
            urls = STATE["device_env"].get(device_id)
        return {"device_id": device_id, "service_id": "P", "config_service": urls or [service_url("ConfigService")]}
    if method == "ConfigService.GetConfigNoAuth":
        names = list(p.get("services") or []) + ["sqlite_litv_tv", "epg_sqlite"]
        out = {n: [service_url(n)] for n in names}
        out.update({"isp": DATA["isp"], "detected_ip": "127.0.0.1"})
        return out
    if method == "ConfigService.GetTytConfigNoAuth":
        names = ["epg_sqlite", "ACS-GO", "YahooService", "AdService", "AdService2", "CCCService", "content_filter",
                 "fino", "LoadService", "ofiii_cdi", "pics", "puid", "TYTService"]
        out = {n: [service_url(n)] for n in names}
        with LOCK:  # the environment the debug screen set for the device (DeviceEnvService.DeviceEnv)
            env_name = STATE.get("device_env_name", {}).get(p.get("device_id"))
        out.update({"device_id": p.get("device_id") or uuid.uuid4().hex, "project_num": DATA["project_num"],
                    "service_id": {"staging": "S", "develop": "D"}.get(env_name, "P"), "device_type": "tv", "isp": DATA["isp"], "detected_ip": "127.0.0.1",
                    "client_config": {"functions": {"ima_sdk_volume": DATA["ima_sdk_volume"]},
                                      "sw_update": DATA["sw_update"]}})
        return out
    if method.startswith("DeviceEnvService."):
        device_id = p.get("device_id", "")
        with LOCK:
            env = STATE["device_env"]
            if method.endswith("DeviceSet"):
                env[device_id] = list(p.get("config_urls") or [])
            elif method.endswith("DeviceDelete"):
                env.pop(device_id, None)
            elif method.endswith("DeviceEnv"):
                STATE.setdefault("device_env_name", {})[device_id] = p.get("env")
            return {"message": "Chume", "device_id": device_id, "config_urls": env.get(device_id)}
    if method == "AccountService.Login":
        a = next((a for a in DATA["accounts"] if a["account"] == p.get("account")), None)
        if a is None or a["password"] != p.get("password"):
            raise RpcError(ERR_UNAUTHORIZED, "account or password is wrong")
        return {"account_id": a["account_id"], "token": a["token"], "account_name": a["account_name"]}
    if method == "PuidService.GetPuid":
        return {"puid": p.get("puid") or "puid-" + hashlib.sha1(str(p.get("mac", "")).encode()).hexdigest()[:16]}
    if method in ("LoadService.GetURLsNoAuth", "LoadService.GetAdURLs", "LoadService.GetTytURLs"):
        return stream_urls(p.get("asset_id"), False)
    if method == "LoadService.GetURLs":
        account_by_token(p.get("token"), p.get("user_id"))
        return stream_urls(p.get("asset_id"), True)
    if method.startswith("ClientVarService."):
        name = method.split(".", 1)[1]
        if name == "GetGlobalVarNoAuth":
            return DATA["global_vars"].get(p.get("var_name"))
        account_by_token(p.get("token"), p.get("account_id"))
        key = (p.get("account_id"), p.get("var_name"))
        with LOCK:
            if name == "SetAccountVar":
                STATE["account_vars"][key] = p.get("value")
                return True
            if name == "GetAccountVar":
                return STATE["account_vars"].get(key)
    if method.startswith("CCCService."):
        return ccc(method.split(".", 1)[1], p, tyt_form)
    raise RpcError(-32601, "method not found: " + method)


def ccc(name, p, tyt_form):
    if name == "GetProgramInfo":
        prog = program(p.get("content_id"))
        if prog is None:
            raise RpcError(ERR_PARAM, "unknown content_id %s" % p.get("content_id"))
        return tyt_program_info(prog) if tyt_form else {"program_dto": program_info_dto(prog)}
    if name == "GetBulkSimpleProgram":
        found = [program(i) for i in p.get("content_id") or []]
        found = [x for x in found if x is not None]
        if tyt_form:
            return [meta_vod(x) for x in found]
        return {"bulk_simple_program_dto": {"program_list": [program_dto(x) for x in found]}}
    if name == "SearchByPattern":
        found = search(p.get("pattern"))
        if tyt_form:
            return [meta_vod(x) for x in found]
        return {"data": [{"program_by_pattern_dtos": [program_dto(x) for x in found]}]}
    if name == "SearchOption":
        hot = DATA["hot_search"]
        return {"data": {"title": hot["title"], "items": [program_dto(program(i)) for i in hot["content_ids"]]}}
    if name == "GetContentType":
        return {"data": DATA["content_types"]}
    if name == "GetMenu":
        menu = DATA["menus"].get(p.get("group_id"))
        if menu is None:
            raise RpcError(ERR_PARAM, "unknown group_id %s" % p.get("group_id"))
        return {"data": {"content_type": menu["content_type"], "content_name": menu["content_name"],
                         "items": [dict(i, content_type=menu["content_type"]) for i in menu["items"]]}}
    if name == "GetMainContent":
        cats = [c for c in DATA["vod_categories"] if not p.get("type") or c["content_type"] == p.get("type")]
        return {"main_content_category_dto": [
            {"category_id": c["category_id"], "category_name": c["category_name"],
             "program_publish_pics_type": c["pics_type"],
             "programs": [program_dto(x) for x in one_per_series(c["category_id"])]} for c in cats]}
    if name == "GetLineupLite":
        return {"data": {"liads": {k: liads(v) for k, v in DATA["ads"]["liads"].items()},
                         "package_infos": {k: {"not_login": {"image": pic(v["not_login"]["image"])}}
                                           for k, v in DATA["package_infos"].items()}}}
    if name == "GetRelatedProgram":
        prog = program(p.get("content_id"))
        if prog is None:
            raise RpcError(ERR_PARAM, "unknown content_id %s" % p.get("content_id"))
        related = [x for x in programs() if x["content_type"] == prog["content_type"]
                   and x["series_id"] != prog["series_id"]]
        return {"relative_category_dtos": [{"program_dtos": [program_dto(x) for x in related]}]}
    if name == "GetSimpleProgramBySeries":
        eps = episodes(p.get("series_id"))
        if not eps:
            raise RpcError(ERR_PARAM, "unknown series_id %s" % p.get("series_id"))
        match = [x for x in eps if (not p.get("season_id") or x.get("season") == str(p.get("season_id")))
                 and (not p.get("episode_id") or x.get("episode") == str(p.get("episode_id")))]
        return {"program_dto": program_dto(match[0]) if match else None}
    if name == "SearchProgram":
        found = [x for x in programs()
                 if (not p.get("content_type") or x["content_type"] == p.get("content_type"))
                 and (not p.get("category_id") or p.get("category_id") in x["category_ids"])]
        limit = int(p.get("limit") or 0) or len(found)
        found = one_per_series(None, found)[:limit]
        ct = next((t["content_name"] for t in DATA["content_types"] if t["content_type"] == p.get("content_type")), "")
        return {"data": [{"program_dtos": [program_dto(x) for x in found], "program_publish_pics_type": "p",
                          "result_type_name": ct}]}
    if name == "GetSeriesInformation":
        s = series_of(p.get("series_id"))
        if s is None:
            raise RpcError(ERR_PARAM, "unknown series_id %s" % p.get("series_id"))
        return {"series_id": s["series_id"], "title": s["title"], "content_type": s["content_type"],
                "seasons": s["seasons"]}
    if name == "GetSeriesTree":
        return series_tree(p.get("series_id"))
    raise RpcError(-32601, "method not found: CCCService." + name)


def one_per_series(category_id, items=None):
    items = items if items is not None else [x for x in programs() if category_id in x["category_ids"]]
    seen, out = set(), []
    for x in items:
        if x["series_id"] not in seen:
            seen.add(x["series_id"])
            out.append(x)
    return out


def series_tree(series_id):
    """The season and episode tree (tyt.model.TytSeries: sections of seasons of episodes)."""
    s = series_of(series_id)
    if s is None:
        raise RpcError(ERR_PARAM, "unknown series_id %s" % series_id)
    seasons = [{"season_id": se["season"], "season_name": se["name"], "episodes": [
        {"episode_id": e["episode"], "episode_num": e["episode"], "episode": e["episode"],
         "episode_name": e.get("sub_title", ""), "secondary_mark": "", "series_publish_pic_type": "l",
         "content_id": e["content_id"], "video_image": pic("/still/%s.png" % e["content_id"]),
         "original_date": e["release_year"] + "-01-01", "series_id": series_id, "season_id": se["season"],
         "video_type": "F", "group_id": "1", "is_uploaded": True}
        for e in episodes(series_id) if e.get("season") == se["season"]]} for se in s["seasons"]]
    return {"series_id": s["series_id"], "title": s["title"], "sections": [
        {"type": "M", "template": "thumbnail", "is_display_seasons": len(seasons) > 1, "seasons": seasons}]}


# ---- REST --------------------------------------------------------------------------------------------------------

def rest_get(path, q):
    segs = [s for s in path.split("/") if s]
    one = lambda k, d="": (q.get(k) or [d])[0]
    tail = "/".join(segs)
    if path.startswith("/svc/ACSService") and "launcher" not in segs:
        return {"items": [{"title": i["title"], "app_key": i["app_key"],
                           "content": {"layout_type": i["layout_type"], "ad_list": [
                               dict(a, data=pic(a["data"]), thumbnail=pic(a["thumbnail"])) for a in i["ads"]]}}
                          for i in DATA["ads"]["acs_menu"]]}
    if path.startswith("/svc/AdService") and not path.startswith("/svc/AdService2"):
        return {"data": [ad_object(DATA["ads"]["elements"][i]) for i in DATA["ads"]["welcome"]]}
    if path.startswith("/svc/content_filter"):
        return DATA["content_filter"]
    if "notification" in tail:
        n = DATA["system_notice"]
        if one("project_num") not in n["project_nums"]:
            return None
        return {k: n[k] for k in ("id", "level", "title", "message", "uri", "uri_caption")}
    if path.rstrip("/") == "/svc/fino" or "watch_next" in tail or "watchnext" in tail:
        return {k: pic(v) for k, v in DATA["watch_next_pics"].items()}
    if tail.endswith("hinet_ppn_recommend.json"):
        return {"vod": [{"series_id": program(i)["series_id"], "content_id": i, "title": program(i)["title"],
                         "description": program(i).get("sub_title", ""), "subtitle": program(i).get("sub_title", ""),
                         "l_picture": pic("/still/%s.png" % i), "p3_picture": pic("/poster/%s.png" % i)}
                        for i in DATA["hinet_ppn_recommend"]]}
    if "launcher" in segs and tail.endswith(".json"):
        return [{"category_name": c["category_name"], "programs":
                 [{"type": "vod", "content_id": i, "video_image": pic("/still/%s.png" % i), "title": program(i)["title"],
                   "subtitle": program(i).get("sub_title", ""), "uri": "/vod/%s/0/0" % program(i)["series_id"],
                   "preview_video_url": BASE + "/hls/%s/master.m3u8" % i} for i in c.get("content_ids", [])] +
                 [{"type": "channel", "content_id": cdn, "video_image": pic(channel(cdn)["logo"]),
                   "title": channel(cdn)["name"], "subtitle": "", "uri": "/channel/watch/%s/%s" % (cdn, DATA["headends"][-1]),
                   "preview_video_url": BASE + "/hls/%s/master.m3u8" % cdn} for cdn in c.get("cdns", [])]}
                for c in DATA["launcher_recommend"]]
    if tail.endswith("push_message_token"):
        return {}
    if tail.endswith("search/hot_search"):
        return [meta_vod(program(i)) for i in DATA["hot_search"]["content_ids"]]
    if tail.endswith(".json"):
        if segs[-1] != "tv.json":
            raise NotFound(tail)
        return {"filterItems": list(DATA["filter_panels"].values())}
    if tail.endswith("resource/contentType"):
        return [{"contentType": t["content_type"], "label": t["content_name"]} for t in DATA["content_types"]]
    if tail.endswith("simple_program/list"):
        return filter_search(q)
    if "asset_id" in q:
        return stream_urls(one("asset_id"), False)
    if "keyword" in q:
        return program_list(search(one("keyword")), int(one("page", "1")), int(one("page_size", "20")))
    if "section" in segs and len(segs) >= 2:
        i = segs.index("section")
        return section(segs[i + 1], DATA["headends"][-1]) if i + 1 < len(segs) else None
    if "topic_section" in segs:
        tid = segs[segs.index("topic_section") - 1]
        t = next((t for t in DATA["topics"] if t["topic_id"] == tid), None)
        if t is None:
            raise NotFound(tid)
        return {"default_focus": 0, "topic_id": tid,
                "sections": [section(s, DATA["headends"][-1]) for s in t["sections"]]}
    if "series_tree" in segs:
        try:
            return series_tree(segs[segs.index("series_tree") + 1])
        except (RpcError, IndexError):
            raise NotFound(tail)
    if "relative" in segs:
        prog = next((program(s) or first_episode(s) for s in segs if program(s) or first_episode(s)), None)
        if prog is None:
            raise NotFound(tail)
        related = one_per_series(None, [x for x in programs() if x["content_type"] == prog["content_type"]
                                        and x["series_id"] != prog["series_id"]])
        return program_list(related, 1, 50)
    if "program" in segs:
        prog = next((program(s) for s in segs if program(s)), None)
        i = segs.index("program")
        if prog is None and len(segs) >= i + 4:  # by series, season and episode ("0" for none: the first episode)
            sid, season, ep = segs[i + 1:i + 4]
            prog = next((p for p in episodes(sid) if p.get("season") == season and p.get("episode") == ep), None) \
                or (first_episode(sid) if (season, ep) == ("0", "0") else None)
        if prog is None:
            raise NotFound(tail)
        return tyt_program_info(prog)
    if segs and segs[-1] == "menu":
        return {"default_focus": DATA["default_topic"], "count": len(DATA["topics"]),
                "topics": [{"title": t["title"], "topic_id": t["topic_id"]} for t in DATA["topics"]]}
    raise NotFound(tail)


def filter_search(q):
    def keep(p):
        for key, values in q.items():
            field = key[:-2] if key.endswith("[]") else key
            if field in ("page", "page_size", "sort"):
                continue
            if field in ("topic", "topic_id"):
                if not set(values) & set(p.get("topic_ids", [])):
                    return False
            elif field in p and str(p[field]) not in values:
                return False
        return True
    found = one_per_series(None, [p for p in programs() if keep(p)])
    sort = (q.get("sort") or [""])[0]
    if sort in ("release_year", "score"):
        found.sort(key=lambda p: p[sort], reverse=True)
    return program_list(found, int((q.get("page") or ["1"])[0]), int((q.get("page_size") or ["20"])[0]))


def rest_post(path, body):
    segs = [s for s in path.split("/") if s]
    ads = DATA["ads"]
    if "ad_id" in body and "cdata" in body:
        with LOCK:
            STATE["ad_log"].append(body)
        return "ok"
    last = segs[-1] if segs else ""
    if last == "unit":
        return ads["units"]
    if last == "banner":
        return {u: {"elements": [ad_object(ads["elements"][e]) for e in ads["banners"][u]]}
                for u in body.get("unit_ids") or [] if u in ads["banners"]}
    if last == "channel":
        return {k: liads(v) for k, v in ads["liads"].items()}
    if last == "detail":
        if program(body.get("content_id")) is None:
            raise NotFound(body.get("content_id"))
        return liads(ads["detail"])
    if "content_id_series" in body:
        found = []
        for i in body["content_id_series"]:
            p = program(i) or first_episode(i)
            if p is not None:
                found.append(p)
        return program_list(found, 1, max(1, len(found)))
    raise NotFound("/".join(segs))


# ---- HLS, pictures, EPG ------------------------------------------------------------------------------------------

def hls(segs):
    asset = segs[1]
    name = segs[-1]
    live = channel(asset) is not None
    if name == "master.m3u8":
        lines = ["#EXTM3U"]
        for bw, res, h in VARIANTS:
            lines += ['#EXT-X-STREAM-INF:BANDWIDTH=%d,RESOLUTION=%s,CODECS="avc1.64001f,mp4a.40.2"' % (bw, res),
                      "%dp.m3u8" % h]
        return "\n".join(lines) + "\n"
    if name.endswith("p.m3u8"):
        h = name[:-6]
        first = int(time.time()) // SEGMENT_SECONDS if live else 0
        lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:%d" % SEGMENT_SECONDS,
                 "#EXT-X-MEDIA-SEQUENCE:%d" % first]
        for n in range(first, first + 3):
            lines += ["#EXTINF:%d.0," % SEGMENT_SECONDS, BASE + "/hls/%s/%sp/%d.ts" % (asset, h, n)]
        if not live:
            lines.append("#EXT-X-ENDLIST")
        return "\n".join(lines) + "\n"
    return None


def build_epg():
    """The EPG SQLite file, with the tables and columns the app's DAOs query; schedules run around now."""
    fd, path = tempfile.mkstemp(suffix=".sqlite")
    os.close(fd)
    db = sqlite3.connect(path)
    db.executescript("""
        CREATE TABLE category(headend_id TEXT, category_id INTEGER, category_zh_tw TEXT, category_en TEXT,
            sort_order INTEGER);
        CREATE TABLE lineup(headend_id TEXT, channel_id INTEGER, cdn TEXT, name TEXT, content_type TEXT,
            station_id INTEGER, logo_tv TEXT, liad TEXT, charge_mode TEXT, package_info_id TEXT, tl_logo TEXT,
            tr_logo TEXT, bl_logo TEXT, br_logo TEXT, hd INTEGER, sel INTEGER);
        CREATE TABLE lineup_category(headend_id TEXT, category_id INTEGER, cdn TEXT, sort_order INTEGER);
        CREATE TABLE schedule(id INTEGER, station_id INTEGER, asset_id TEXT, content_id TEXT, title TEXT,
            sub_title TEXT, start_time INTEGER, end_time INTEGER, length INTEGER, description_id INTEGER,
            channel_content_type TEXT, time_codes TEXT, time_code_durations TEXT);
        CREATE TABLE vod_channel_schedule(id INTEGER, station_id INTEGER, asset_id TEXT, content_id TEXT, title TEXT,
            sub_title TEXT, start_time INTEGER, end_time INTEGER, length INTEGER, description_id INTEGER,
            channel_content_type TEXT, time_codes TEXT, time_code_durations TEXT);
        CREATE TABLE description(id INTEGER, description TEXT);
    """)
    hour_ms = 3600 * 1000
    start = (int(time.time() * 1000) // hour_ms - 2) * hour_ms
    row_id = 0
    for headend in DATA["headends"]:
        for order, cat in enumerate(DATA["categories"]):
            db.execute("INSERT INTO category VALUES (?,?,?,?,?)",
                       (headend, cat["category_id"], cat["zh_tw"], cat["en"], order))
        for order, c in enumerate(DATA["channels"]):
            db.execute("INSERT INTO lineup VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                       (headend, c["channel_id"], c["cdn"], c["name"], c["content_type"], c["channel_id"],
                        pic(c["logo"]), c["liad"], c["charge_mode"], c["package_info_id"], "", "", "", "",
                        c["hd"], 0))
            for cat in c["categories"]:
                db.execute("INSERT INTO lineup_category VALUES (?,?,?,?)", (headend, cat, c["cdn"], order))
    for c in DATA["channels"]:
        table = "vod_channel_schedule" if c["content_type"] == "vod-channel" else "schedule"
        length = c["schedule_minutes"] * 60 * 1000
        t, n = start, 0
        while t < start + 26 * hour_ms:
            s = c["schedules"][n % len(c["schedules"])]
            row_id += 1
            db.execute("INSERT INTO description VALUES (?,?)", (row_id, s["description"]))
            db.execute("INSERT INTO %s VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)" % table,
                       (row_id, c["channel_id"], c["cdn"], "%s-%d" % (c["cdn"], n), s["title"], s["sub_title"],
                        t, t + length, length, row_id, c["content_type"], "", ""))
            t += length
            n += 1
    db.commit()
    db.close()
    data = open(path, "rb").read()
    os.remove(path)
    return data


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if os.environ.get("STUB_SERVER_LOG"):
            sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj, ensure_ascii=False))

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        url = urlsplit(self.path.encode("latin-1").decode("utf-8", "replace"))
        path = unquote(url.path)
        segs = [s for s in path.split("/") if s]
        try:
            if path == "/_state/ad_log":  # the ad log posted so far, for tests
                with LOCK:
                    return self.send_json(STATE["ad_log"])
            if path == "/epg/epg.sqlite":
                return self.send(200, EPG_BYTES, "application/octet-stream")
            if path == "/epg/epg.sqlite.sha256":
                return self.send(200, EPG_SHA256, "text/plain")
            if segs and segs[0] == "hls" and len(segs) >= 3:
                if path.endswith(".ts"):
                    return self.send(200, TS_PACKET * 8, "video/mp2t")
                text = hls(segs)
                if text is None:
                    raise NotFound(path)
                return self.send(200, text, "application/vnd.apple.mpegurl")
            if path.startswith("/pics/") or path.lower().endswith((".png", ".jpg", ".jpeg", ".webp")):
                return self.send(200, PNG, "image/png")
            self.send_json(rest_get(path, parse_qs(url.query)))
        except RpcError as e:
            self.send_json({"jsonrpc": "2.0", "error": {"code": e.code, "message": str(e)}})
        except NotFound as e:
            self.send(404, json.dumps({"error": "not found", "path": str(e)}))

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.send(400, json.dumps({"error": "body is not JSON"}))
        if isinstance(body, dict) and body.get("jsonrpc"):
            reply = {"jsonrpc": "2.0", "id": body.get("id")}
            try:
                reply["result"] = rpc(body.get("method", ""), body.get("params") or {})
            except RpcError as e:
                reply["error"] = {"code": e.code, "message": str(e)}
            return self.send_json(reply)
        try:
            result = rest_post(unquote(urlsplit(self.path).path), body if isinstance(body, dict) else {})
            if isinstance(result, str):
                return self.send(200, result, "text/plain; charset=utf-8")
            self.send_json(result)
        except NotFound as e:
            self.send(404, json.dumps({"error": "not found", "path": str(e)}))


def main():
    global BASE, EPG_BYTES, EPG_SHA256
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8787, help="port on 127.0.0.1; 0 picks a free one")
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    BASE = "http://127.0.0.1:%d" % server.server_address[1]
    EPG_BYTES = build_epg()
    EPG_SHA256 = hashlib.sha256(EPG_BYTES).hexdigest()
    print("listening on " + BASE, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
